/*
 * Shows one message as two overlapping labels, a slightly offset shadow and the main text, on an
 * invisible unit square centred at the origin.
 */
package com.melberen.pizza.game.graphic;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class CentredMessageGov extends GeSquare
{
	public final static int BACK_LABEL_IDX = 0;
	public final static int FRONT_LABEL_IDX = 1;
	public CentredMessageGov(GeView gv, String msg)
	{
		super(gv, -0.5f, -0.5f, 1, 1);
		setPositionX(0);
		setPositionY(0);
		// Alpha 0 hides the square, so only the labels are visible.
		setColorAlpha(0);
		
		float[] position = new float[]{0,0, 0f};
		float[] positionBackground = new float[]{-0.01f, 0.01f, 0f};
		
		// this is the main message, always displayed
        GeLabel text = new GeLabel(msg, position, new float[]{0.2941f, 0.6156f, 0.3647f, 1f});
       
        text.setScale(0.0021818182f);
        
        // this is the label highlighting the main message
        GeLabel shadow = new GeLabel(msg, positionBackground, new float[]{0.2745f, 0.8431f, 0.2784f, 1f});
        shadow.setScale(0.0021818182f);
        
        // The shadow is added first so that list order matches BACK_LABEL_IDX 0 and
        // FRONT_LABEL_IDX 1.
        this.addLabel(shadow);
		this.addLabel(text);
	}
}
