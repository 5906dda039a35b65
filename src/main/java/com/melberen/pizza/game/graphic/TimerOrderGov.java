/*
 * Order countdown: a TimeSpent bar covered by an overlay texture placed slightly in front of it.
 * updateTimer sets the bar's width to the fraction of the expiry time passed and shifts its colour
 * from red to green as that fraction grows.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.PizzaTimer;
import com.melberen.pizza.interfaces.TimerUpdatableGov;

import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class TimerOrderGov extends GeSquare implements TimerUpdatableGov {
	
	PizzaTimer timer;
	TimeSpent spent;
	
	public TimerOrderGov(GeView gv, PizzaTimer timer) {
		super(gv, timer,-0.23f,-0.06f,0.46f,0.12f);		
		setColor(GraphicConstants.transparent);
		
		this.timer = timer;
		
		spent = new TimeSpent(this);
		
		
		GeSquare overlay = new GeSquare(this,-0.23f,-0.06f,0.46f,0.12f);
		overlay.setColor(GraphicConstants.transparent);
		overlay.setTextureResource(gv.getContext(),R.drawable.order_timer_overlay);
		overlay.setPositionZ(0.01f);
		
		setPositionX(0.725f);
		setPositionY(-0.3f);
		setPositionZ(-0.6f);

	}
	
	@Override
	public void updateTimer(long time, float millis){

		
		// Multiplying by 1f forces float division: 3 out of 12 gives 0.25, so the width is 0.25,
		// red 0.75 and green 0.25.
		float scale = time*1f / timer.getsExpire();
		spent.setDimensionX(scale);
		spent.setColorRed(1f-scale);
		spent.setColorGreen(scale);
		
 	}




}
