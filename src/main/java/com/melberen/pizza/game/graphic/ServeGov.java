/*
 * Serve button: a textured square labelled "DONE" that can bounce. startBouncingLoop queues a
 * looping stretch animation with 8 steps per keyframe. stopBouncingLoop clears the whole animation
 * list, which also removes any other animation on this view.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.Serve;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class ServeGov extends GeSquare {

	public ServeGov(GeView gv, Serve serve) {
		super(gv, serve, -0.3f, -0.3f, 0.6f, 0.6f);
		setTextureResource(gv.getContext(), R.drawable.serve);
		setColor(GraphicConstants.white);
		
		setPositionX(0.30000007f);
		setPositionY(-0.7f);
		setPositionZ(-0.5f);
		
		GeLabel lbl = new GeLabel("DONE",null,GraphicConstants.white);
		lbl.setScale(0.0015454546f);
		lbl.setPosition(new float[]{0f,0.07f,0f});
		addLabel(lbl);
	}
	
	public void startBouncingLoop(){
		// Each call adds another looping animation, so calling it twice runs two loops at once.
		addToAnimationList(new PizzaStretchAnimation(this, GraphicConstants.serveBouncingAnimation, 8, true));
	}
	
	public void stopBouncingLoop(){
		this.clearAnimationList();
	}
	

}
