/*
 * Builds a fully transparent green square, centred on its position at fixed coordinates, that
 * hosts timer views attached through addTimer.
 */
package com.melberen.pizza.hud;

import com.melberen.pizza.game.graphic.TimerGov;
import com.melberen.pizza.game.logic.PizzaTimer;

import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.hud.GeHudSquare;

public class TimerHud extends GeHudSquare {
	
	public TimerHud(GeView gv, float fontSize) {
		super(gv, - 0.1333f, - 0.0906f, 0.2666f, 0.1812f);
		setColorGreen(1f);
		setColorAlpha(0f);
		setPositionZ(-0.7f);
		setPositionX(0.1459f);
		setPositionY(0.8752f);
	}
	public void addTimer(PizzaTimer timer) {
		new TimerGov(this, timer);
	}
}
