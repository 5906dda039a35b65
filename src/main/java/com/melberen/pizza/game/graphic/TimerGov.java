/*
 * Shows a time in seconds as an MM:SS label attached to the HUD rather than to this square. For
 * example, 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
 */
package com.melberen.pizza.game.graphic;

import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.PizzaTimer;
import com.melberen.pizza.hud.TimerHud;
import com.melberen.pizza.interfaces.TimerUpdatableGov;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.figure.GeSquare;

public class TimerGov extends GeSquare implements TimerUpdatableGov {
	
	GeLabel txtTimer;
	
	public TimerGov(TimerHud hud, PizzaTimer timer) {
		super(hud, timer,0f,0f,0f,0f);		
		setColor(GraphicConstants.white);
		
		float[] position = new float[]{0f,0f,0f};
		txtTimer = new GeLabel("--:--",position,GraphicConstants.white);
		txtTimer.setScale(0.0008181818f);
		txtTimer.setScale(0.00072727277f);
		// The label is added to the HUD, so it is drawn with the HUD and not with this zero-size
		// square.
		hud.addLabel(txtTimer);
		
	}
	
	@Override
	public void updateTimer(long time, float millis){
		int minute = (int)(time/60);
		int second = (int)(time%60);
		txtTimer.setText(String.format("%02d:%02d",minute,second));
 	}

}
