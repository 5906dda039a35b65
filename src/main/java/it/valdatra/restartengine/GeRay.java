/*
 * A picking ray through two 3D points. It keeps copies of the near and far points and the unit
 * direction from near to far, and toString prints all three.
 */
package it.valdatra.restartengine;

public class GeRay {
	private float[] direction = new float[3];
	private float[] near = new float[3];
	private float[] far = new float[3];
	
	private final static int pointLen = 3;
	
	/**
	 * Uses only the first three components of each point. For example, near (0, 0, 1) and far (0,
	 * 0, -3) give (0, 0, -4), which normalizes to (0, 0, -1).
	 */
	public GeRay(float[] nearPoint, float[] farPoint) {
		for(int i = 0; i < pointLen; i++){
			direction[i] = farPoint[i] - nearPoint[i];
			this.far[i] = farPoint[i];
			this.near[i] = nearPoint[i];
		}
		direction = normalizeVector(direction);
	}
	
	/**
	 * Normalizes in place; when near equals far the norm is 0 and every component becomes NaN.
	 */
	private float[] normalizeVector(float[] vector){
		double norm = 0f;
		for(int i = 0; i < pointLen; i++){
			norm += Math.pow(vector[i], 2);
		}
		norm = Math.sqrt(norm);
		for(int i = 0; i < pointLen; i++){
			vector[i] = (float)(vector[i]/norm);
		}
		return vector;
	}

	/**
	 * A trailing ", " is left before the bracket, as in "[1.0, 2.0, 3.0, ]".
	 */
	private String printArray(float[] array){
		String str = "";
		for(int i = 0; i < array.length; i++){
			str += Float.toString(array[i])+", ";
		}
		return "["+str+"]";
	}
	
	public String toString() {
		String str = "\n";
		str += "    normal " + printArray(direction) + "\n";
		str += "    near point " + printArray(near) + "\n";
		str += "    far point " + printArray(far);
		return str;
	}

	public float[] getDirection() {
		return direction;
	}

	public float[] getNear() {
		return near;
	}

	public float[] getFar() {
		return far;
	}

}
