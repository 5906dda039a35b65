/*
 * Colour animation that fades a view towards a dark grey by default, or towards a given colour.
 * When the step counter reaches half of nStep it reverses every colour step and switches the view
 * to its second texture, so the colour returns while the texture changes. The view must implement
 * PizzaDoubleTexture, or the cast throws ClassCastException.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.pizza.interfaces.PizzaDoubleTexture;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.animations.GeColorAnimation;

public class PizzaGrayAnimation extends GeColorAnimation {

	private static float[] colorDark = {0.1f,0.1f,0.1f,1f};
	
	public PizzaGrayAnimation(GeObjectView gov, int nUPS) {
		super(gov, colorDark, nUPS);
	}

	public PizzaGrayAnimation(GeObjectView gov, float[] color, int nUPS) {
		super(gov, color, nUPS);
	}
	
	public void doStep() {
		super.doStep();
		if(stepCounter == nStep/2){
			// Negating each step turns the second half into a return trip towards the starting
			// colour.
			for(int i=0;i<colorStep.length;i++) colorStep[i]*=-1f;
			((PizzaDoubleTexture)gov).setSecondTextureResource();
			colorTarget = colorCurrent;
		}
	}
	
	public boolean isFinished() {
		return stepCounter>nStep;
	}
	
	public void stop(){
		// Stopping still swaps to the second texture, so the end state matches a finished run.
		gov.setColor(colorCurrent);
		((PizzaDoubleTexture)gov).setSecondTextureResource();
	}

}
