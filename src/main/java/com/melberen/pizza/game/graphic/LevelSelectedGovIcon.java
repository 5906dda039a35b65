/*
 * Draws a plain white square, offset by half its size so it is centred on its origin and raised to
 * z 0.5. It keeps the width and height it was built with for the two getters.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.hud.GridHud;

import it.valdatra.restartengine.figure.GeSquare;

public class LevelSelectedGovIcon extends GeSquare {
	
	private float width;
	private float height;

	public LevelSelectedGovIcon(Context context, GridHud parent, LevelSet ls, float width, float height) {
		super(parent, ls, -width/2f, -height/2f, width, height);
		this.width = width;
		this.height = height;
		
		setColor(GraphicConstants.white);
		
		this.setPositionZ(0.5f);
	}

	public float getWidth() {
		return width;
	}
	
	public float getHeight() {
		return height;
	}

}
