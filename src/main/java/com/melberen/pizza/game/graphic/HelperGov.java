/*
 * Overlay square on a Component that never accepts touches and hides itself once the Component
 * reports it is placed; nothing here makes it visible again.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.pizza.game.logic.Component;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

public class HelperGov extends GeSquare implements GeObjectChangesListener{
	
	public HelperGov(GeObjectView gov, GeObject go, float x, float y, float width, float height) {
		super(gov, go, x, y, width, height);
	}

	@Override
	public boolean isPointBelongToUs(GeRay geRay, float precX, float precY) {
		return false;
	}

	@Override
	public void update() {
		// The parent object must be a Component, or this cast fails.
		if(((Component) getParent()).isPlaced()){
			setVisible(false);
		}
	}
}
