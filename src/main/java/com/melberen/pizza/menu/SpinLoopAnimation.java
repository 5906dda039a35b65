/*
 * An endless rotation: each step adds step to the rotation angle and the axis deltas to the
 * rotation axis, and reset restores the rotation captured at construction.
 */
package com.melberen.pizza.menu;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;

public class SpinLoopAnimation extends GeAnimation {
	
	private float step = 0.001f;
	private float[] axis;
	private float[] original;

	
	public SpinLoopAnimation(GeObjectView gov, float step, float[] axis) {
		super(gov);
		this.step = step;
		// Cloned so the snapshot stays independent of the array that getRotate returns.
		this.original = gov.getRotate().clone();
		this.axis = axis;
	}

	
	
	
	@Override
	public void reset() {
		gov.setRotate(original);
	}

	@Override
	public void doStep() {
		
		float[] rot = gov.getRotate();
		
		gov.setRotateAngle(rot[0] + step);
		
		gov.setRotateAxisX(rot[1]+axis[0]);
		gov.setRotateAxisY(rot[2]+axis[1]);
		gov.setRotateAxisZ(rot[3]+axis[2]);
		
	}

	@Override
	public boolean isFinished() {
		return false;	
	}

}
