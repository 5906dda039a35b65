/*
 * Draws a Component as a textured square centred horizontally on its position, with the texture
 * found from the component type's name. It stores a normal and a gray drawable id, so callers of
 * the PizzaDoubleTexture methods can switch between the two. It can also queue a stretch
 * animation.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.Component;
import com.melberen.pizza.interfaces.PizzaDoubleTexture;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;

public class ComponentGov extends GeSquare implements PizzaDoubleTexture
{
	private int secondResID=0,mainResID=0;
	
	public ComponentGov(Context context, GeObjectView gov, Component go, float width, float height)
	{
		// An x of -width/2 centres the square on its position, so a width of 0.2 spans -0.1 to
		// 0.1.
		super(gov, go, -width/2f, 0, width, height);
		componentInit(context, go);
	}
	

	public ComponentGov(Context context, GeView gv, Component go, float width, float height)
	{
		super(gv, go, -width/2f, 0, width, height);
		componentInit(context, go);
	}

	public void componentInit(Context context, Component go)
	{
		isVisible=true;
		setColor(GraphicConstants.white);
		setTextureResource(context, go);
	}

	public void setTextureResource(Context context, Component comp)
	{
		//name of resource is equal to component type
		String name = comp.getType().getName();
		// getIdentifier returns 0 when no drawable has that name, and a 0 main id is passed on
		// below as null.
		mainResID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		secondResID = context.getResources().getIdentifier(name + "_gray", "drawable", context.getPackageName());
		super.setTextureResource(context, mainResID==0?null:mainResID);
	}
	
	@Override
	public void resetToMainTextureResource()
	{
		textureResource=mainResID;
	}

	@Override
	public void setSecondTextureResource()
	{
		textureResource=secondResID;
	}
	
	/**
	 * firstType chooses which GraphicConstants preset drives the queued animation.
	 */
	public void doStretchAnimation(boolean firstType)
	{
		float[][] preset = firstType ? GraphicConstants.firstStretchAnimation : GraphicConstants.otherStretchAnimation;
		addToAnimationList(new PizzaStretchAnimation(this, preset, 8, false));
	}

}
