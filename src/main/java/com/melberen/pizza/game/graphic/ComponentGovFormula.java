/*
 * Draws a formula-page icon either from a given drawable id or from a Component. For a Component,
 * the type name plus "_icon_formula" names the normal drawable, and that name plus "_gray" names
 * the gray one. The PizzaDoubleTexture methods switch the texture field between the two stored
 * ids.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.Component;
import com.melberen.pizza.hud.FormulaPageHud;
import com.melberen.pizza.interfaces.PizzaDoubleTexture;

import it.valdatra.restartengine.figure.GeSquare;

public class ComponentGovFormula extends GeSquare implements PizzaDoubleTexture
{
	private int secondResID=0,mainResID=0;
	public final static float imageHeight=0.25f;
	
	public ComponentGovFormula(FormulaPageHud gv, Context context, int image, float x, float y, float width, float height)
	{
		super(gv, x, y, width, height);
		// This constructor looks up no ids, so both stored ids keep their starting value of 0.
		super.setTextureResource(context, image);
		setColor(GraphicConstants.white);
	}
	
	public ComponentGovFormula(FormulaPageHud gv, Component go, Context context, float x, float y, float width, float height)
	{
		super(gv, go, x, y, width, height);
		setTextureResource(context, go);
	}


	public void setTextureResource(Context context, Component comp)
	{
		//name of resource is equal to component type
		String name = comp.getType().getName()+"_icon_formula";
		mainResID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		secondResID = context.getResources().getIdentifier(name + "_gray", "drawable", context.getPackageName());
		// A missing drawable gives id 0 from getIdentifier and is passed on as null.
		super.setTextureResource(context, mainResID==0?null:mainResID);
		setColor(GraphicConstants.white);
	}

	@Override
	public void setSecondTextureResource()
	{
		textureResource=secondResID;
	}

	@Override
	public void resetToMainTextureResource()
	{
		textureResource=mainResID;
	}
}
