/*
 * Places a Component's icon on a GridHud. The square is sized to the component's column and row
 * span times a per-cell size, then moved to the cell that its position maps to. Drawables are
 * found by the type name plus a caller-given suffix, with a "_gray" variant for the
 * PizzaDoubleTexture switch.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.Component;
import com.melberen.pizza.hud.GridHud;
import com.melberen.pizza.interfaces.PizzaDoubleTexture;

import it.valdatra.restartengine.figure.GeSquare;

public class ComponentGovIcon extends GeSquare implements PizzaDoubleTexture
{
	private int secondResID=0,mainResID=0;
	private float width, height;

	public ComponentGovIcon(Context context, GridHud gridHud, Component go, float width, float height)
	{
		super(gridHud, go, 0, 0, 1, 1);
		
		// Both fields must be set before putIconOnGrid runs, because it multiplies by them.
		this.width=width;
		this.height=height;
		putIconOnGrid(go, gridHud);
	}
	
	public void setTextureResource(Context context, Component comp, String set_name)
	{
		//name of resource is equal to component type
		String name = comp.getType().getName()+set_name;
		mainResID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		secondResID = context.getResources().getIdentifier(name+"_gray", "drawable", context.getPackageName());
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
	
	private void putIconOnGrid(Component component, GridHud gridHud)
	{
		float sWidth=component.getSize().getCol()*width;
		float sHeight=component.getSize().getRow()*height;
		// A component two columns by one row, with a cell size of 0.1, becomes 0.2 by 0.1.
		setSquareVertex(0,0,sWidth,sHeight);
		setPositionX(getGridPositionX(gridHud, component));
		setPositionY(getGridPositionY(gridHud, component));
		setPositionZ(0.06f);
		setColor(GraphicConstants.white);
	}
	
	private float getGridPositionX(GridHud gridHud, Component component)
	{
		// Column times cell width plus both paddings: column 3, width 0.1 and paddings 0.01 and
		// 0.02 give 0.33.
		float x=gridHud.getCellWidth()*gridHud.getGrid().getCol(component.getPosition());
		x+=gridHud.getCellPaddingX();
		x+=gridHud.getGridPaddingX();
		return x;
	}
	
	private float getGridPositionY(GridHud gridHud, Component component)
	{
		float y=0, len = gridHud.getCellHeight();
		switch (gridHud.getDirection())
		{
			// directions in which rows are counted from the top
			case 1:
			case 3:
				int rowIndex = gridHud.getGrid().getRow(component.getPosition());
				// With 5 rows and a cell height of 0.1, row 0 gets 0.4 and row 4 gets 0, before
				// the paddings are subtracted.
				float max_y = (gridHud.getGrid().getRows()-1)*len;
				y=max_y-rowIndex*len;
				y-=gridHud.getCellPaddingY();
				y-=gridHud.getGridPaddingY();
				break;
			default:
				y=len*gridHud.getGrid().getRow(component.getPosition());
				y+=gridHud.getCellPaddingY();
				y+=gridHud.getGridPaddingY();
				break;
		}
		return y;
	}


	/**
	 * Returns the per-cell width passed in, not the icon's drawn width.
	 */
	public float getWidth()
	{
		return width;
	}


	public float getHeight()
	{
		return height;
	}
}
