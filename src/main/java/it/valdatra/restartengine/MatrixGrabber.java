package it.valdatra.restartengine;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * Copies the current model-view and projection matrices (column-major, as OpenGL keeps them) out
 * of the MatrixTrackingGL that GeView installs. Both start as the identity.
 */
public class MatrixGrabber {
	public float[] mModelView = new float[16];
	public float[] mProjection = new float[16];
	
	public MatrixGrabber() {
		Matrix.setIdentityM(mModelView, 0);
		Matrix.setIdentityM(mProjection, 0);
	}
	
	public void getCurrentModelView(GL10 gl) {
		((MatrixTrackingGL) gl).getMatrix(GL10.GL_MODELVIEW, mModelView);
	}
	
	public void getCurrentProjection(GL10 gl) {
		((MatrixTrackingGL) gl).getMatrix(GL10.GL_PROJECTION, mProjection);
	}
}
