/*
 * Sets up the OpenGL ES projection for a window. setView records the size and aspect ratio, and
 * setProjectionMatrix then loads either a perspective frustum with a look-at or an orthographic
 * box, so setView has to run first. With a fixed projection, ratio stays 1 and the projection
 * matrix is left as identity.
 */
package it.valdatra.restartengine;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class GeCamera {
	
	private boolean isPerspective = true;
	private boolean isProjectionFixed = false;
	
	private float zFarPlane = 1.0f;
	private float zNearPlane = 1.0f;
	private float ratio = 1.0f; // width / height
	
	/**
	 * The eye sits 2 units up the z axis, looks at the origin and has y as up.
	 */
	private float cameraPosition[] = {0.0f, 0.0f, 2.0f};
	private float lookAt[] = {0.0f, 0.0f, 0.0f};
	private float upVector[] = {0.0f, 1.0f, 0.0f};
	
	private int width; // window width
	private int height; // window height
	
	public GeCamera(boolean isPerspective, boolean isProjectionFixed){
		this.isProjectionFixed = isProjectionFixed;
		this.isPerspective = isPerspective;
	}

	public void setView(GL10 gl, int width, int height){
		this.width = width;
		this.height = height;
		// For a 1080x1920 window, ratio = 1080/1920 = 0.5625.
		ratio = isProjectionFixed ? 1.0f : (float) width / height;
	}
	
	public void setProjectionMatrix(GL10 gl) {
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// When the projection is fixed, only glLoadIdentity has run, so the projection remains
		// identity.
		if(!isProjectionFixed){
			if(isPerspective){
				// longer side of the window
				zFarPlane = Math.max(height, width);
				// a tenth more for the far plane
				zFarPlane += zFarPlane/10;
				// For a 1080x1920 window, far = 1920 + 192 = 2112 and near = 1, and the near plane
				// spans -0.5625..0.5625 by -1..1.
				zNearPlane = 1.0f;
				gl.glFrustumf(-ratio, ratio, -1, 1, zNearPlane, zFarPlane); // Perspective
				GLU.gluLookAt(gl, cameraPosition[0], cameraPosition[1], cameraPosition[2], 
						lookAt[0], lookAt[1], lookAt[2], 
						upVector[0], upVector[1], upVector[2]); // Perspective
			} else{
				zFarPlane = 1.0f;
				zNearPlane = 1.0f;
				// Passing -zNearPlane as near shows eye-space z from +1 to -1.
				gl.glOrthof(-ratio, ratio, -1, 1, -zNearPlane, zFarPlane); // Orthogonal
			}
		}
	}
	
	/**
	 * Equals the -ratio..ratio horizontal span, just as the height of 2 equals -1..1.
	 */
	public float getCameraWidth(){
		return 2*ratio;
	}
	
	public float getCameraHeight(){
		return 2.0f;
	}
	
	/**
	 * Holds what setProjectionMatrix last set; it starts at 1 and is not touched while the
	 * projection is fixed.
	 */
	public float getFarPlaneZ(){
		return zFarPlane;
	}
	
	public float getNearPlaneZ(){
		return zNearPlane;
	}
	
	/**
	 * Look through the center of the ortho plane
	 * @param gl GL object
	 */
	public void lookAtOrthoCenter(GL10 gl){
		GLU.gluLookAt(gl, 0, 0, 0, 0, 0, -1, 0, 1, 0);
	}

	public boolean isPerspective() {
		return isPerspective;
	}

	public void setPerspective(boolean isPerspective) {
		this.isPerspective = isPerspective;
	}

	public boolean isProjectionFixed() {
		return isProjectionFixed;
	}

	public void setProjectionFixed(boolean isProjectionFixed) {
		this.isProjectionFixed = isProjectionFixed;
	}

	public float getRatio(){
		return ratio;
	}
}
