/*
 * A square built like any GeSquare but excluded from point matching, since it reports no ray point
 * as its own.
 */
package com.melberen.pizza.game.graphic;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.figure.GeSquare;

public class BadCrossGov extends GeSquare
{

	public BadCrossGov(GeObjectView gov, GeObject go, float x, float y, float width,
					   float height)
	{
		super(gov, go, x, y, width, height);
	}

	@Override
	public boolean isPointBelongToUs(GeRay geRay, float precX, float precY)
	{
		return false;
	}

}
