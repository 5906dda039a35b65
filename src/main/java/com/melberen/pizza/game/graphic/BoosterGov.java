/*
 * Shows a booster's state as a transparent square holding three child images and a count label,
 * refreshed on each timer tick from the Booster that is this view's parent. The left image carries
 * the button texture and the label. On the right, a fixed strip sits under liquidImage, which has
 * the same place and size and grows in height while the booster is active. Call setContext before
 * updateTimer, because every texture lookup uses that context.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.Booster;
import com.melberen.pizza.interfaces.TimerUpdatableGov;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class BoosterGov extends GeSquare implements TimerUpdatableGov
{

	private GeSquare leftImage, rightImage, liquidImage;
	private GeLabel txt;

	public BoosterGov(GeView gv, Booster booster)
	{
		super(gv, booster, 0,0, 0.2666f, 0.1812f);
		setColor(GraphicConstants.transparent);
		setPositionX(-0.2999f);
		setPositionY(0.78459996f);
		setPositionZ(0.8f);

		leftImage = new GeSquare(this, 0,0, 0.18662001f, 0.1812f);
		leftImage.setColor(GraphicConstants.white);
		leftImage.setPositionZ(0.01f);

		// A y of 0.0906 is half the 0.1812 height, so the label is centred vertically.
		float[] position = new float[]{0.22661002f, 0.0906f, 0f};
		txt=new GeLabel("",position,GraphicConstants.white);
		txt.setScale(0.00072727277f);
		leftImage.addLabel(txt);

		// 0.18662 + 0.07998 = 0.2666, so the two images together span exactly the parent's width.
		rightImage = new GeSquare(this, 0.18662001f,0, 0.07998001f, 0.1812f);
		rightImage.setColor(GraphicConstants.white);

		liquidImage = new GeSquare(this, 0.18662001f,0, 0.07998001f, 0.1812f);
		liquidImage.setColor(GraphicConstants.white);
		// Starts at zero height, so nothing fills until updateTimer sees an active booster.
		liquidImage.setDimensionY(0);
	}
	

	@Override
	public void updateTimer(long time, float millis)
	{
		Booster booster = (Booster) getParent();
		if(time==0)
		{
			rightImage.setTextureResource(context, R.drawable.booster_right);
			liquidImage.setTextureResource(context, R.drawable.booster_right_active);
		}
		leftImage.setTextureResource(context, booster.isActive()?R.drawable.booster_button_active: R.drawable.booster_button);
		// The label is empty while the booster is active, "+" when the count is zero, and
		// otherwise the count, so 3 shows "3".
		txt.setText(booster.isActive()?"":(booster.getNumber()==0?"+":booster.getNumber()+""));
		// The fill runs over 18000 ms: time 10 with millis 500 gives (9*1000+500)/18000 ≈ 0.53,
		// and time 19 with millis 0 gives 1.
		if(booster.isActive() && time>0)liquidImage.setDimensionY(((time-1l)*1000l+millis)/18000f);
		else liquidImage.setDimensionY(0);
		// Deactivation comes last, so this final tick still draws the active button texture and
		// the empty label.
		if(time==0)booster.setActive(false);
	}


	public void setContext(Context context)
	{
		this.context = context;
	}

}
