/*
 * Lays out game component icons in a grid HUD whose total size is fixed at construction from the
 * column and row counts, the cell size and the outer padding. A Grid object holds layout settings
 * such as by-row ordering, while graphicalElements tracks the icons added here so that subclasses
 * and callers can animate or reset them. Icons take their size from the cell size minus the cell
 * padding in effect when they are added.
 */
package com.melberen.pizza.hud;

import android.content.Context;

import com.melberen.pizza.Grid;
import com.melberen.pizza.game.graphic.ComponentGovIcon;
import com.melberen.pizza.game.logic.Component;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.hud.GeHudSquare;

import java.util.LinkedList;
import java.util.List;

public class GridHud extends GeHudSquare {
	
	/**
	 * Layout helper; setByRow and getByRow delegate to it, so replacing it with setGrid changes
	 * what they act on.
	 */
	protected Grid						grid;
	protected List<GeObjectView> 		graphicalElements;
	
	protected int						direction;
	protected float						cellWidth;
	protected float						cellHeight;
	/**
	 * Cell paddings default to 0 and are read only when an icon is created, so changing them later
	 * leaves existing icons unchanged.
	 */
	protected float						cellPaddingX;
	protected float						cellPaddingY;
	protected float						gridPaddingX;
	protected float						gridPaddingY;
	private float 						edgeLength;

	public GridHud(GeView gv, int col, int row, float x, float y, float cellWidth, float cellHeight, float gridPaddingX, float gridPaddingY) {
		// Total size is columns times cell width plus padding on both sides, e.g. 3 columns of 0.1
		// with padding 0.01 give 0.32; later setters do not resize the HUD.
		super(gv, x, y, col * cellWidth + 2 * gridPaddingX, row * cellHeight + 2 * gridPaddingY);
		grid = new Grid(col, row);
		direction = 0;
		graphicalElements = new LinkedList<GeObjectView>();
		this.cellHeight = cellHeight;
		this.cellWidth = cellWidth;
		this.gridPaddingX = gridPaddingX;
		this.gridPaddingY = gridPaddingY;
	}
	
	/**
	 * Same as the view-based constructor, but the grid is attached to a parent object instead.
	 */
	public GridHud(GeObjectView gov, int col, int row, float x, float y, float cellWidth, float cellHeight, float gridPaddingX, float gridPaddingY) {
		super(gov, x, y, col * cellWidth + 2 * gridPaddingX, row * cellHeight + 2 * gridPaddingY);
		grid = new Grid(col, row);
		direction = 0;
		graphicalElements = new LinkedList<GeObjectView>();
		this.cellHeight = cellHeight;
		this.cellWidth = cellWidth;
		this.gridPaddingX = gridPaddingX;
		this.gridPaddingY = gridPaddingY;
	}

	public void addComponents(Context context, Component comp, String set_name) {
		// Icon size is the cell minus padding on each side, e.g. a cell width of 0.25 with padding
		// 0.01 gives 0.23.
		ComponentGovIcon icon = new ComponentGovIcon(context, this, comp, cellWidth - 2 * cellPaddingX, cellHeight - 2 * cellPaddingY);
		icon.setTextureResource(context, comp, set_name);
		graphicalElements.add(icon);
	}

	public void addComponents(Context context, Component comp, String set_name, float whRatio) {
		ComponentGovIcon icon = new ComponentGovIcon(context, this, comp, cellWidth - 2 * cellPaddingX, cellHeight - 2 * cellPaddingY);
		icon.setTextureResource(context, comp, set_name);
		graphicalElements.add(icon);
	}

	/**
	 * Textures the icon from a resource id instead of a component set name and returns it so the
	 * caller can adjust it further.
	 */
	public ComponentGovIcon addComponents(Context context, Component comp, Integer textureResource, float whRatio) {
		ComponentGovIcon icon = new ComponentGovIcon(context, this, comp, cellWidth - 2 * cellPaddingX, cellHeight - 2 * cellPaddingY);
		icon.setTextureResource(context, textureResource);
		graphicalElements.add(icon);
		return icon;
	}
	
	public void clearComponents() {
		// Clears every child of this HUD, not only the icons tracked in graphicalElements, then
		// clears the tracked list.
		getSubGovList().clear();
		graphicalElements.clear();
	}
	
	public void setBackground(Context context, int bgResourceId) {
		// Ids of 0 or below are ignored and the current texture is kept.
		if( bgResourceId > 0 ) {
			setTextureResource(context, bgResourceId);
		}
	}
	
	public Grid getGrid() {
		return grid;
	}

	public float getCellPaddingX() {
		return cellPaddingX;
	}

	public void setCellPaddingX(float cellPaddingX) {
		this.cellPaddingX = cellPaddingX;
	}

	public float getCellPaddingY() {
		return cellPaddingY;
	}

	public void setCellPaddingY(float cellPaddingY) {
		this.cellPaddingY = cellPaddingY;
	}

	public float getGridPaddingX() {
		return gridPaddingX;
	}

	public void setGridPaddingX(float gridPaddingX) {
		this.gridPaddingX = gridPaddingX;
	}

	public float getGridPaddingY() {
		return gridPaddingY;
	}

	public void setGridPaddingY(float gridPaddingY) {
		this.gridPaddingY = gridPaddingY;
	}

	public float getEdgeLength() {
		return edgeLength;
	}

	public void setEdgeLength(float edgeLength) {
		this.edgeLength = edgeLength;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setByRow(boolean byRow) {
		grid.setByRow(byRow);
	}

	public boolean getByRow() {
		return grid.getByRow();
	}

	public float getCellWidth() {
		return cellWidth;
	}

	public void setCellWidth(float cellWidth) {
		this.cellWidth = cellWidth;
	}

	public float getCellHeight() {
		return cellHeight;
	}

	public void setCellHeight(float cellHeight) {
		this.cellHeight = cellHeight;
	}

	/**
	 * Returns the live list, so callers iterating it see later additions and clears.
	 */
	public List<GeObjectView> getGraphicalElements() {
		return graphicalElements;
	}
}
