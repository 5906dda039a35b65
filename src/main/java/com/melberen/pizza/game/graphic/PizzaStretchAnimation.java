/*
 * Animates a view's dimensions through a list of keyframe sizes, spending nStepUPS steps on each
 * segment between consecutive keyframes. doStep adds the step of the current segment to the view's
 * size after an optional delay; isFinished either ends the run or, when looping, resets to the
 * first keyframe. stop snaps the view to the last keyframe.
 */
package com.melberen.pizza.game.graphic;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.interfaces.GeCallable;

public class PizzaStretchAnimation extends GeAnimation {
	/**
	 * nStep is keyframes * nStepUPS; stepCounter / nStepUPS picks the current segment.
	 */
	private int bigStep = 0, nStep = 0, nStepUPS = 0, stepCounter = 0;
	private float[][] step;
	private float[][] targets;
	private boolean loop = false;
	private int delay;
	/**
	 * Counts calls without resetting, so the delay applies only once, even across loop restarts.
	 */
	private int stepDelay = 0;
	
	public PizzaStretchAnimation(GeObjectView gov, float[][] middleTarget, int nStepUPS, GeCallable callable,
			boolean loop) {
		super(gov, callable);
		initPizzaStretchAnimation(middleTarget, nStepUPS, loop, 0);
	}
	
	public PizzaStretchAnimation(GeObjectView gov, float[][] middleTarget, int nStepUPS, boolean loop){
		super(gov);
		initPizzaStretchAnimation(middleTarget, nStepUPS, loop, 0);
	}
	
	public PizzaStretchAnimation(GeObjectView gov, float[][] middleTarget, int nStepUPS, boolean loop, int delay){
		super(gov);
		initPizzaStretchAnimation(middleTarget, nStepUPS, loop,delay);
	}
	
	public void initPizzaStretchAnimation(float[][] middleTarget, int nStepUPS, boolean loop,int delay) {

		this.loop = loop;
		this.targets = middleTarget;
		bigStep = middleTarget.length;
		// Example: 2 keyframes with 8 steps each give nStep 16; the second segment has a zero
		// step, so the view holds the last size for 8 steps.
		nStep = bigStep*nStepUPS;
		this.nStepUPS = nStepUPS;
		this.delay = delay;
		step = new float[bigStep][3];

		// Per-step dimension increment between consecutive targets
		for (int i = 1; i < bigStep; i++) {
			// Only the first three values of each keyframe are used; a shorter keyframe leaves the
			// missing steps at 0.
			for (int j = 0; j < middleTarget[i].length && j<step[i].length; j++) {
				// Example: {1,1,1} to {1.2,0.8,1} over 8 steps gives a step of {0.025,-0.025,0}.
				step[i-1][j] = (middleTarget[i][j] - middleTarget[i-1][j])
						/ nStepUPS;
			}
		}
		reset();
	}

	@Override
	public void reset() {
		stepCounter = 0;
		// Hands the view a copy, so the view does not share the keyframe rows.
		gov.setDimension(targets[0].clone());
	}

	@Override
	public void stop() {
		if(isRunning){
			super.stop();
		gov.setDimension(targets[targets.length-1].clone());
		// Pushes the counter past nStep so that isFinished sees the run as over.
		stepCounter = nStep+1;
		}
	}

	@Override
	public void doStep() {
		// The first delay calls only advance stepDelay.
		if (stepDelay++ >= delay) {

			float[] cur = gov.getDimension();
			int curBigStep = stepCounter / nStepUPS;
			stepCounter++;
			if (curBigStep < step.length) {
				gov.setDimensionX(cur[0] + step[curBigStep][0]);
				gov.setDimensionY(cur[1] + step[curBigStep][1]);
				gov.setDimensionZ(cur[2] + step[curBigStep][2]);
			}
		}
	}

	@Override
	public boolean isFinished() {
		boolean finished = stepCounter > nStep;
		boolean result = false;
		// A looping run never reports finished; it restarts from the first keyframe.
		if (loop && finished) {
			reset();
		} else {
			result = finished;
		}
		return result;
	}

}
