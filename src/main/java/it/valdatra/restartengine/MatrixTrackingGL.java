/*
 * Wraps a GL10 context so that every floating-point matrix call, and glLoadIdentity, updates a CPU
 * copy of the matrix it changes right after forwarding the call. The current mode picks which of
 * three matrix slots these calls act on, and each slot has its own stack for push and pop.
 * Translate, scale, rotate, multiply, frustum and ortho all post-multiply the slot's matrix in
 * place, in the order GL applies them, so the copy read through getMatrix equals what GL holds as
 * long as every matrix change goes through this wrapper. Every other method passes its arguments
 * straight to the wrapped context.
 */
package it.valdatra.restartengine;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Forwards every GL10 call unchanged and keeps, on the CPU, the matrices that GL ES 1.0 cannot be
 * asked for, with their push/pop stacks. MatrixGrabber reads them through getMatrix.
 * Fixed-point matrix calls (the x variants) are forwarded but not tracked.
 */
public class MatrixTrackingGL implements GL, GL10 {
	/**
	 * The wrapped context, which receives each call before the tracked copy is updated.
	 */
	private GL10 gl;
	/**
	 * Starts at GL_MODELVIEW, GL's default mode; the tracker learns of mode changes only through
	 * glMatrixMode, so it assumes the wrapped context is still in that mode when it is wrapped.
	 */
	private int mode = GL10.GL_MODELVIEW;
	/**
	 * Current matrix and stack per mode, indexed by mode - GL_MODELVIEW: model-view, projection,
	 * texture.
	 */
	private float[][] matrices = new float[3][16];
	/**
	 * Java cannot create an array of a generic type, so a raw ArrayDeque array is made and the
	 * unchecked assignment warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	private ArrayDeque<float[]>[] stacks = new ArrayDeque[3];
	
	/**
	 * The context is cast to GL10, so one that does not implement it fails here with a
	 * ClassCastException. Each slot starts as the identity with an empty stack, like GL's own
	 * initial state.
	 */
	public MatrixTrackingGL(GL gl) {
		this.gl = (GL10) gl;
		for(int i = 0; i < 3; i++) {
			Matrix.setIdentityM(matrices[i], 0);
			stacks[i] = new ArrayDeque<float[]>();
		}
	}
	
	/**
	 * Copies the current matrix of mode (GL_MODELVIEW or GL_PROJECTION) into m.
	 */
	public void getMatrix(int mode, float[] m) {
		// The slot index is mode minus GL_MODELVIEW: 0x1700 gives 0, GL_PROJECTION (0x1701) gives
		// 1, and GL_TEXTURE gives 2. The caller gets a copy, so m must hold at least 16 floats,
		// and later calls do not change it.
		System.arraycopy(matrices[mode - GL10.GL_MODELVIEW], 0, m, 0, 16);
	}
	
	/**
	 * Returns the live array of the current mode, so callers write straight into the tracked
	 * state.
	 */
	private float[] current() {
		return matrices[mode - GL10.GL_MODELVIEW];
	}
	
	/**
	 * Post-multiplies the current matrix, as GL does.
	 */
	private void multiply(float[] m, int offset) {
		// A separate result array is needed because multiplyMM gives undefined results when its
		// result overlaps an input.
		float[] res = new float[16];
		// res = current × m, so m acts on vertices first, as with glMultMatrixf.
		Matrix.multiplyMM(res, 0, current(), 0, m, offset);
		System.arraycopy(res, 0, current(), 0, 16);
	}
	
	/**
	 * The mode is stored as given; any value other than the three matrix modes makes later tracked
	 * calls index outside the arrays and throw.
	 */
	public void glMatrixMode(int a) { gl.glMatrixMode(a); mode = a; }
	public void glLoadIdentity() { gl.glLoadIdentity(); Matrix.setIdentityM(current(), 0); }
	/**
	 * A clone is pushed because current() is changed in place; pushing the array itself would let
	 * later changes alter the saved matrix.
	 */
	public void glPushMatrix() { gl.glPushMatrix(); stacks[mode - GL10.GL_MODELVIEW].push(current().clone()); }
	/**
	 * The saved matrix is copied into the existing slot array, which keeps its identity. Popping
	 * an empty stack forwards the call to GL first and then throws NoSuchElementException from
	 * ArrayDeque.
	 */
	public void glPopMatrix() { gl.glPopMatrix(); System.arraycopy(stacks[mode - GL10.GL_MODELVIEW].pop(), 0, current(), 0, 16); }
	/**
	 * translateM and scaleM change the array in place by post-multiplying. For example,
	 * translating by (2, 0, 0) after scaling by 3 moves vertices 2 units in the scaled frame,
	 * which is 6 world units, as in GL.
	 */
	public void glTranslatef(float a, float b, float c) { gl.glTranslatef(a, b, c); Matrix.translateM(current(), 0, a, b, c); }
	public void glScalef(float a, float b, float c) { gl.glScalef(a, b, c); Matrix.scaleM(current(), 0, a, b, c); }
	public void glRotatef(float a, float b, float c, float d) {
		// The call reaches GL even when the axis is zero; only the tracked copy skips rotateM.
		gl.glRotatef(a, b, c, d);
		// A zero axis (GeObjectView's default rotate) leaves the matrix as it is.
		if(b != 0 || c != 0 || d != 0) Matrix.rotateM(current(), 0, a, b, c, d);
	}
	/**
	 * Reads 16 floats of a, starting at offset b.
	 */
	public void glMultMatrixf(float[] a, int b) { gl.glMultMatrixf(a, b); multiply(a, b); }
	/**
	 * duplicate gives the read its own position, so the caller's buffer is left as it was. Fewer
	 * than 16 remaining floats throws BufferUnderflowException after GL has already had the call.
	 */
	public void glMultMatrixf(FloatBuffer a) { gl.glMultMatrixf(a); float[] m = new float[16]; a.duplicate().get(m); multiply(m, 0); }
	/**
	 * Replaces the slot with a[b..b+15] rather than multiplying.
	 */
	public void glLoadMatrixf(float[] a, int b) { gl.glLoadMatrixf(a, b); System.arraycopy(a, b, current(), 0, 16); }
	/**
	 * Reads from the buffer's current position straight into the slot, again through a duplicate.
	 */
	public void glLoadMatrixf(FloatBuffer a) { gl.glLoadMatrixf(a); a.duplicate().get(current()); }
	/**
	 * GL multiplies the current matrix by the frustum rather than loading it, so the frustum is
	 * built in a temporary array and post-multiplied; frustumM takes the same left, right, bottom,
	 * top, near, far order.
	 */
	public void glFrustumf(float a, float b, float c, float d, float e, float f) {
		gl.glFrustumf(a, b, c, d, e, f);
		float[] m = new float[16];
		Matrix.frustumM(m, 0, a, b, c, d, e, f);
		multiply(m, 0);
	}
	/**
	 * Works like glFrustumf, with orthoM building the parallel projection.
	 */
	public void glOrthof(float a, float b, float c, float d, float e, float f) {
		gl.glOrthof(a, b, c, d, e, f);
		float[] m = new float[16];
		Matrix.orthoM(m, 0, a, b, c, d, e, f);
		multiply(m, 0);
	}
	
	public void glActiveTexture(int a) { gl.glActiveTexture(a); }
	public void glAlphaFunc(int a, float b) { gl.glAlphaFunc(a, b); }
	public void glAlphaFuncx(int a, int b) { gl.glAlphaFuncx(a, b); }
	public void glBindTexture(int a, int b) { gl.glBindTexture(a, b); }
	public void glBlendFunc(int a, int b) { gl.glBlendFunc(a, b); }
	public void glClear(int a) { gl.glClear(a); }
	public void glClearColor(float a, float b, float c, float d) { gl.glClearColor(a, b, c, d); }
	public void glClearColorx(int a, int b, int c, int d) { gl.glClearColorx(a, b, c, d); }
	public void glClearDepthf(float a) { gl.glClearDepthf(a); }
	public void glClearDepthx(int a) { gl.glClearDepthx(a); }
	public void glClearStencil(int a) { gl.glClearStencil(a); }
	public void glClientActiveTexture(int a) { gl.glClientActiveTexture(a); }
	public void glColor4f(float a, float b, float c, float d) { gl.glColor4f(a, b, c, d); }
	public void glColor4x(int a, int b, int c, int d) { gl.glColor4x(a, b, c, d); }
	public void glColorMask(boolean a, boolean b, boolean c, boolean d) { gl.glColorMask(a, b, c, d); }
	public void glColorPointer(int a, int b, int c, Buffer d) { gl.glColorPointer(a, b, c, d); }
	public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) { gl.glCompressedTexImage2D(a, b, c, d, e, f, g, h); }
	public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { gl.glCompressedTexSubImage2D(a, b, c, d, e, f, g, h, i); }
	public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) { gl.glCopyTexImage2D(a, b, c, d, e, f, g, h); }
	public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) { gl.glCopyTexSubImage2D(a, b, c, d, e, f, g, h); }
	public void glCullFace(int a) { gl.glCullFace(a); }
	public void glDeleteTextures(int a, int[] b, int c) { gl.glDeleteTextures(a, b, c); }
	public void glDeleteTextures(int a, IntBuffer b) { gl.glDeleteTextures(a, b); }
	public void glDepthFunc(int a) { gl.glDepthFunc(a); }
	public void glDepthMask(boolean a) { gl.glDepthMask(a); }
	public void glDepthRangef(float a, float b) { gl.glDepthRangef(a, b); }
	public void glDepthRangex(int a, int b) { gl.glDepthRangex(a, b); }
	public void glDisable(int a) { gl.glDisable(a); }
	public void glDisableClientState(int a) { gl.glDisableClientState(a); }
	public void glDrawArrays(int a, int b, int c) { gl.glDrawArrays(a, b, c); }
	public void glDrawElements(int a, int b, int c, Buffer d) { gl.glDrawElements(a, b, c, d); }
	public void glEnable(int a) { gl.glEnable(a); }
	public void glEnableClientState(int a) { gl.glEnableClientState(a); }
	public void glFinish() { gl.glFinish(); }
	public void glFlush() { gl.glFlush(); }
	public void glFogf(int a, float b) { gl.glFogf(a, b); }
	public void glFogfv(int a, float[] b, int c) { gl.glFogfv(a, b, c); }
	public void glFogfv(int a, FloatBuffer b) { gl.glFogfv(a, b); }
	public void glFogx(int a, int b) { gl.glFogx(a, b); }
	public void glFogxv(int a, int[] b, int c) { gl.glFogxv(a, b, c); }
	public void glFogxv(int a, IntBuffer b) { gl.glFogxv(a, b); }
	public void glFrontFace(int a) { gl.glFrontFace(a); }
	/**
	 * Fixed-point calls such as this one leave the tracked copy as it was, so afterwards getMatrix
	 * still reports the matrix from before the call.
	 */
	public void glFrustumx(int a, int b, int c, int d, int e, int f) { gl.glFrustumx(a, b, c, d, e, f); }
	public void glGenTextures(int a, int[] b, int c) { gl.glGenTextures(a, b, c); }
	public void glGenTextures(int a, IntBuffer b) { gl.glGenTextures(a, b); }
	/**
	 * Errors come from the wrapped context only; the tracking code reports none of its own.
	 */
	public int glGetError() { return gl.glGetError(); }
	/**
	 * Queries are answered by the wrapped context, never from the tracked matrices.
	 */
	public void glGetIntegerv(int a, int[] b, int c) { gl.glGetIntegerv(a, b, c); }
	public void glGetIntegerv(int a, IntBuffer b) { gl.glGetIntegerv(a, b); }
	public String glGetString(int a) { return gl.glGetString(a); }
	public void glHint(int a, int b) { gl.glHint(a, b); }
	public void glLightModelf(int a, float b) { gl.glLightModelf(a, b); }
	public void glLightModelfv(int a, float[] b, int c) { gl.glLightModelfv(a, b, c); }
	public void glLightModelfv(int a, FloatBuffer b) { gl.glLightModelfv(a, b); }
	public void glLightModelx(int a, int b) { gl.glLightModelx(a, b); }
	public void glLightModelxv(int a, int[] b, int c) { gl.glLightModelxv(a, b, c); }
	public void glLightModelxv(int a, IntBuffer b) { gl.glLightModelxv(a, b); }
	public void glLightf(int a, int b, float c) { gl.glLightf(a, b, c); }
	public void glLightfv(int a, int b, float[] c, int d) { gl.glLightfv(a, b, c, d); }
	public void glLightfv(int a, int b, FloatBuffer c) { gl.glLightfv(a, b, c); }
	public void glLightx(int a, int b, int c) { gl.glLightx(a, b, c); }
	public void glLightxv(int a, int b, int[] c, int d) { gl.glLightxv(a, b, c, d); }
	public void glLightxv(int a, int b, IntBuffer c) { gl.glLightxv(a, b, c); }
	public void glLineWidth(float a) { gl.glLineWidth(a); }
	public void glLineWidthx(int a) { gl.glLineWidthx(a); }
	public void glLoadMatrixx(int[] a, int b) { gl.glLoadMatrixx(a, b); }
	public void glLoadMatrixx(IntBuffer a) { gl.glLoadMatrixx(a); }
	public void glLogicOp(int a) { gl.glLogicOp(a); }
	public void glMaterialf(int a, int b, float c) { gl.glMaterialf(a, b, c); }
	public void glMaterialfv(int a, int b, float[] c, int d) { gl.glMaterialfv(a, b, c, d); }
	public void glMaterialfv(int a, int b, FloatBuffer c) { gl.glMaterialfv(a, b, c); }
	public void glMaterialx(int a, int b, int c) { gl.glMaterialx(a, b, c); }
	public void glMaterialxv(int a, int b, int[] c, int d) { gl.glMaterialxv(a, b, c, d); }
	public void glMaterialxv(int a, int b, IntBuffer c) { gl.glMaterialxv(a, b, c); }
	public void glMultMatrixx(int[] a, int b) { gl.glMultMatrixx(a, b); }
	public void glMultMatrixx(IntBuffer a) { gl.glMultMatrixx(a); }
	public void glMultiTexCoord4f(int a, float b, float c, float d, float e) { gl.glMultiTexCoord4f(a, b, c, d, e); }
	public void glMultiTexCoord4x(int a, int b, int c, int d, int e) { gl.glMultiTexCoord4x(a, b, c, d, e); }
	public void glNormal3f(float a, float b, float c) { gl.glNormal3f(a, b, c); }
	public void glNormal3x(int a, int b, int c) { gl.glNormal3x(a, b, c); }
	public void glNormalPointer(int a, int b, Buffer c) { gl.glNormalPointer(a, b, c); }
	public void glOrthox(int a, int b, int c, int d, int e, int f) { gl.glOrthox(a, b, c, d, e, f); }
	public void glPixelStorei(int a, int b) { gl.glPixelStorei(a, b); }
	public void glPointSize(float a) { gl.glPointSize(a); }
	public void glPointSizex(int a) { gl.glPointSizex(a); }
	public void glPolygonOffset(float a, float b) { gl.glPolygonOffset(a, b); }
	public void glPolygonOffsetx(int a, int b) { gl.glPolygonOffsetx(a, b); }
	public void glReadPixels(int a, int b, int c, int d, int e, int f, Buffer g) { gl.glReadPixels(a, b, c, d, e, f, g); }
	public void glRotatex(int a, int b, int c, int d) { gl.glRotatex(a, b, c, d); }
	public void glSampleCoverage(float a, boolean b) { gl.glSampleCoverage(a, b); }
	public void glSampleCoveragex(int a, boolean b) { gl.glSampleCoveragex(a, b); }
	public void glScalex(int a, int b, int c) { gl.glScalex(a, b, c); }
	public void glScissor(int a, int b, int c, int d) { gl.glScissor(a, b, c, d); }
	public void glShadeModel(int a) { gl.glShadeModel(a); }
	public void glStencilFunc(int a, int b, int c) { gl.glStencilFunc(a, b, c); }
	public void glStencilMask(int a) { gl.glStencilMask(a); }
	public void glStencilOp(int a, int b, int c) { gl.glStencilOp(a, b, c); }
	public void glTexCoordPointer(int a, int b, int c, Buffer d) { gl.glTexCoordPointer(a, b, c, d); }
	public void glTexEnvf(int a, int b, float c) { gl.glTexEnvf(a, b, c); }
	public void glTexEnvfv(int a, int b, float[] c, int d) { gl.glTexEnvfv(a, b, c, d); }
	public void glTexEnvfv(int a, int b, FloatBuffer c) { gl.glTexEnvfv(a, b, c); }
	public void glTexEnvx(int a, int b, int c) { gl.glTexEnvx(a, b, c); }
	public void glTexEnvxv(int a, int b, int[] c, int d) { gl.glTexEnvxv(a, b, c, d); }
	public void glTexEnvxv(int a, int b, IntBuffer c) { gl.glTexEnvxv(a, b, c); }
	public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { gl.glTexImage2D(a, b, c, d, e, f, g, h, i); }
	public void glTexParameterf(int a, int b, float c) { gl.glTexParameterf(a, b, c); }
	public void glTexParameterx(int a, int b, int c) { gl.glTexParameterx(a, b, c); }
	public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) { gl.glTexSubImage2D(a, b, c, d, e, f, g, h, i); }
	public void glTranslatex(int a, int b, int c) { gl.glTranslatex(a, b, c); }
	public void glVertexPointer(int a, int b, int c, Buffer d) { gl.glVertexPointer(a, b, c, d); }
	/**
	 * The viewport is forwarded only; it is not one of the tracked matrices, so getMatrix cannot
	 * report it.
	 */
	public void glViewport(int a, int b, int c, int d) { gl.glViewport(a, b, c, d); }
}
