/*
 * Shows or hides its views and consumes touches only while visible; hiding stops the bouncing of
 * any ServeGov view, and animate restarts the bounce on the first one by stopping it before
 * starting it again.
 */
package com.melberen.pizza.game.logic;

import com.melberen.pizza.game.graphic.ServeGov;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.interfaces.GeUserEventHandler;

public class Serve extends GeObject implements GeUserEventHandler{

	private boolean isVisible = false;

	public void animate() {
		ServeGov gov = (ServeGov) this.getFirst(ServeGov.class);
		gov.stopBouncingLoop();
		gov.startBouncingLoop();
	}

	@Override
	public boolean manageEvent(GeUserEvent gue) {
		return isVisible;
	}

	public void setVisibility(boolean visibility) {
		isVisible = visibility;
		for (GeObjectView gov : getGovList()) {
			gov.setVisible(visibility);
			if (!isVisible && gov instanceof ServeGov) {
				((ServeGov) gov).stopBouncingLoop();
			}
		}
	}

}
