/*
 * A square that reports no point as its own, whatever ray or end coordinates it is asked about.
 */
package com.melberen.pizza.game.graphic;

import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class BoosterHelp extends GeSquare
{


    public BoosterHelp(GeView gv, float x, float y, float w, float h)
    {
        super(gv, x, y, w, h);
    }

    @Override
    public boolean isPointBelongToUs(GeRay ray, float xEnd, float yEnd)
    {
        return false;
    }
}
