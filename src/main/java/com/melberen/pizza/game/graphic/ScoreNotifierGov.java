/*
 * Floating score change shown at the score panel's position: an invisible square carries a "+N" or
 * "-N" label. Over 120 updates it moves up by 0.4 while the label fades out.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.pizza.constants.GraphicConstants;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.figure.GeSquare;

public class ScoreNotifierGov extends GeSquare {

	public ScoreNotifierGov(GeView gv, int score) {
		super(gv,-0.19333333f,-0.28f,0.38666666f,0.56f);
		setPositionX(0.82f);
		setPositionY(-0.7f);
		setPositionZ(0.8f);
		// The square stays invisible, so only the label shows.
		setColorAlpha(0f);
		float[] position = {0f,0f,0f};
		// Zero counts as positive: a score of 0 shows "+0", and -15 shows "-15".
		String sign = score<0?"-":"+";
		GeLabel lbl = new GeLabel(sign + Integer.toString(Math.abs(score)),position,GraphicConstants.white);
		addLabel(lbl);
		float[] move = {0f, 0.4f, 0f};
		addToAnimationList(new GeTranslateAnimation(this,move,120));
		float[] colorTarget = getColor().clone();
		// The fade keeps the square's RGB values and drives alpha to 0.
		colorTarget[3] = 0f;
		addToAnimationList(new TextColorAnimation(this,lbl,colorTarget,120));
	}

	

}
