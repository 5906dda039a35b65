/*
 * Draws the score panel: a background, a revenue label, a revenue bar, a happiness icon and a
 * foreground frame, layered by z (bar and happiness at 0.3, foreground at 0.4). update() refreshes
 * all of them from the PizzaScore. The constructor calls update() only after every child exists,
 * because update() writes to each of them.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.PizzaScore;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

public class ScoreGov extends GeSquare implements GeObjectChangesListener {
	private PizzaScore score;
	private GeLabel txtRevenue;
	/**
	 * Child squares created in the constructor and rewritten on every update().
	 */
	private GeSquare bar,foreground,happyness;

	public ScoreGov(GeView gv, PizzaScore score) {
		super(gv, score, -0.19333333f, -0.28f, 0.38666666f, 0.56f);
		setColor(GraphicConstants.white);
		setTextureResource(gv.getContext(), R.drawable.score_background);
		this.score = score;

		setPositionX(0.82f);
		setPositionY(-0.7f);
		setPositionZ(-0.8f);
		
		float[] revenuePosition = {-0.087f,0.23f,0f};
		txtRevenue = new GeLabel("--/--", revenuePosition,GraphicConstants.white);
		txtRevenue.setScale(0.00072727277f);
		
		addLabel(txtRevenue);
		
		
		// The bar is created at its full size, but update() overwrites its height.
		bar = new GeSquare(this,0,0,0.16858333f,0.35500002f);
		bar.setColor(GraphicConstants.white);
		bar.setPositionX(-0.16868332f);
		bar.setPositionY(-0.25f);
		bar.setPositionZ(0.3f);
		bar.setTextureResource(gv.getContext(),R.drawable.score_bar);
		
		foreground = new GeSquare(this,0,0,0.38666666f,0.56f);
		foreground.setColor(GraphicConstants.white);
		foreground.setPositionX(-0.19333333f);
		foreground.setPositionY(-0.28f);
		foreground.setPositionZ(0.4f);
		foreground.setTextureResource(gv.getContext(),R.drawable.score_foreground);
		
		happyness = new GeSquare(this,0,0,0.16333333f,0.56f);
		happyness.setColor(GraphicConstants.white);
		happyness.setPositionX(0.015f);
		happyness.setPositionY(-0.28f);
		happyness.setPositionZ(0.3f);
		
		update();
	}

	
	public void update(){
		txtRevenue.setText(String.valueOf(score.getRevenue()));
		// The bar's height is the fraction of the target revenue earned, capped at 1: revenue 30
		// of 60 gives 0.5, and 90 of 60 gives 1.
		bar.setDimensionY(Math.min((float)score.getRevenue()/(float)score.getTargetRevenue(), 1f));
		
		// Happiness values 0 to 3 pick an icon; any other value keeps the current one.
		switch(score.getHappyness()){
		case 0:
			happyness.setTextureResource(context,R.drawable.score_happyness_0);
			break;
		case 1:
			happyness.setTextureResource(context,R.drawable.score_happyness_1);
			break;
		case 2:
			happyness.setTextureResource(context,R.drawable.score_happyness_2);
			break;
		case 3:
			happyness.setTextureResource(context,R.drawable.score_happyness_3);
			break;
		}
		// The frame switches to its win texture once revenue reaches or passes the target.
		foreground.setTextureResource(context,score.getRevenue()>=score.getTargetRevenue()?R.drawable.score_foreground_win:R.drawable.score_foreground);
		
	}


}
