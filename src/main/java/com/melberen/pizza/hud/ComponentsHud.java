/*
 * Sets up a transparent 8-by-2 grid HUD anchored at the origin, where the width and height
 * arguments become each cell's size.
 */
package com.melberen.pizza.hud;

import com.melberen.pizza.constants.GraphicConstants;

import it.valdatra.restartengine.GeView;

public class ComponentsHud extends GridHud {

	public ComponentsHud(GeView gv, float x, float y, float width, float height) {
		super(gv, 8, 2, x, y, width, height, 0.006666667f, 0.01f);
		setAnchor(0f, 0f, null, null);
		setColor(GraphicConstants.transparent);
		context = gv.getContext();
	}

}
