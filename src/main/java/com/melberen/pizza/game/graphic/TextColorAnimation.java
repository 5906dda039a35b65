/*
 * Fades a label's colour in a straight line towards a target over nStep updates. Each doStep adds
 * (target - start) / nStep to every channel; for example, alpha going from 1 to 0 over 120 steps
 * falls by 1/120 per step. stop snaps the label to the target.
 */
package com.melberen.pizza.game.graphic;

import it.valdatra.restartengine.GeAnimation;
import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;

public class TextColorAnimation extends GeAnimation{

	protected float[] colorTarget, colorCurrent, colorStep;
	protected int nStep, stepCounter = 0;
	private GeLabel lbl;
	
	public TextColorAnimation(GeObjectView gov, GeLabel lbl, float[] colorTarget,
			int nUPS) {
		super(gov);
		this.colorTarget = colorTarget;
		this.lbl = lbl;
		// A copy of the label's starting colour, so later steps do not change it.
		colorCurrent = lbl.getColor().clone();
		colorStep = new float[4];
		nStep = nUPS;
		for(int i=0;i<colorStep.length;i++) colorStep[i] = ((colorTarget[i] - colorCurrent[i]) / nStep);
		
	}

	@Override
	public void reset() {
		gov.setColor(colorCurrent);
	}

	@Override
	public void stop() {
		lbl.setColor(colorTarget);
	}

	@Override
	public void doStep() {
		stepCounter++;
			float[] cur = lbl.getColor();
			// Changes the array returned by getColor, then sets it back on the label.
			for(int i=0;i<cur.length;i++) cur[i] += colorStep[i];
			lbl.setColor(cur);
		
	}

	@Override
	public boolean isFinished() {
		// Reports finished only after nStep + 1 steps.
		return stepCounter>nStep;
	}

}
