/*
 * A GeButton that reacts to a press only while enabled. It stops whatever animations the pressed
 * square is running, plays a short stretch animation and a click sound, then hands the press to
 * GeButton's own handling.
 */
package com.melberen.pizza.menu;

import com.melberen.pizza.game.graphic.PizzaStretchAnimation;
import com.melberen.pizza.managers.SoundManager;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.interfaces.GeAnimable;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.objects.GeButton;

public class PizzaButton extends GeButton{

	/**
	 * Keyframe triples for the press animation; the first and last are both {1,1,1}, so the
	 * animation starts and ends on the same values.
	 */
	private final static float[][] stretchAnimation = {{1f,1f,1f}, {0.4f, 1.6f, 1f}, {1.6f, 0.3f, 1f}, {0.7f, 1.2f, 1f}, {1.3f, 0.8f, 1f}, {1f,1f,1f}};

	
	public PizzaButton(GeView gv, GeCallable clickFunc, float x, float y, float xSize, float ySize){
		super(gv, clickFunc, null, x, y, xSize, ySize);
	}
	
	public PizzaButton(GeObjectView gov, GeCallable clickFunc, float x, float y, float xSize, float ySize){
		super(gov, clickFunc, null, x, y, xSize, ySize);
	}
	
	
	@Override
	public void onClick(GeObjectView gov) {
		
		if (isEnable()){
		
			// Stops running animations, such as the looping bounce some menus add to their
			// buttons, before the press animation is added.
			for (GeAnimable animation : gov.getAnimationList())
				animation.stop();
			
			PizzaStretchAnimation psa = new PizzaStretchAnimation(gov, stretchAnimation, 8, false);
			gov.addToAnimationList(psa);
			
			SoundManager.getInstance().playSound("pulsante2", 1f);
			
			super.onClick(gov);
		}
		
	}
	
	

}
