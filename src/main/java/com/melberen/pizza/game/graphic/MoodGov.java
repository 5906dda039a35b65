/*
 * Shows the current mood as a textured square in the upper-left area. update() picks one texture
 * for each mood level from -1 to 3; any other level keeps the previous texture. Every update()
 * call, including the one in the constructor, also queues a stretch animation, so each mood change
 * plays that animation.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.Mood;

import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

public class MoodGov extends GeSquare implements GeObjectChangesListener{

	private Mood mood;
	
	public MoodGov(GeView gv,Mood mood) {
		super(gv, mood, -0.13333334f, -0.4f, 0.26666668f, 0.4f);
		setColor(GraphicConstants.white);
		this.mood = mood;

		setPositionX(-0.75f);
		setPositionY(0.95f);
		setPositionZ(0.8f);
		
		update();
		
	}

	
	/**
	 * Replaces the context that later update() calls use to load textures.
	 */
	public void setContext(Context context){
		this.context = context;
	}
	
	
	public void update() {
		switch(mood.getMoodLevel()){
		case -1:
			setTextureResource(context, R.drawable.mood_malus);
			break;
		case 0:
			setTextureResource(context, R.drawable.mood_0);
			break;
		case 1:
			setTextureResource(context, R.drawable.mood_1);
			break;
		case 2:
			setTextureResource(context, R.drawable.mood_2);
			break;
		case 3:
			setTextureResource(context, R.drawable.mood_3);
			break;
		}
		
		// A new animation is added on each call, so repeated updates queue one more animation each
		// time.
		addToAnimationList(new PizzaStretchAnimation(this, GraphicConstants.otherStretchAnimation, 8, false));
	}

}
