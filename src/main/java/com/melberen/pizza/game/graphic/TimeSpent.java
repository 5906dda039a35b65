/*
 * Transparent bar inside an order timer; the timer sets its width and colour on each update.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.pizza.constants.GraphicConstants;

import it.valdatra.restartengine.figure.GeSquare;

class TimeSpent extends GeSquare {
	
	public TimeSpent(TimerOrderGov timer){
		super(timer,0.005f,0.01f,0.45000002f,0.099999994f);
		setPositionX(-0.23f);
		setPositionY(-0.06f);
		setColor(GraphicConstants.transparent);
	}
}
