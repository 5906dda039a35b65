/*
 * Builds a level-selection screen for one level set: a back button, a title label, a 7 by 5 grid
 * of level entries and a hidden highlight icon, all attached to this transparent square. The
 * constructor must build the grid before the highlight, because the highlight is created from the
 * grid. update() reads the set's selected level, moves the highlight onto that level's LevelGov
 * view or hides it when nothing is selected, then refreshes the grid. isPointBelongToUs always
 * returns false, so the container itself never reports a ray hit.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.game.logic.LevelSetLevel;
import com.melberen.pizza.hud.LevelsHud;
import com.melberen.pizza.menu.PizzaButton;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

public class LevelsGridGov extends GeSquare implements GeObjectChangesListener{
	
	// CONSTANTS
	private static final String setNamePrefix = "set_";
	
	// Back button constants
	private static final float btnX = 0.031f;
	private static final float btnY = 1.35f;
	private static final float btnHeight = 0.15f;
	private static final float btnWidth = 0.2f;
	
	// Grid constants
	private static final float gridPosX = 0f;
	private static final float gridPosY = 0.07f;
	private static final int gridNCols = 7;
	private static final int gridNRows = 5;
	private static final float gridCellWidth = 0.193F;
	private static final float gridCellHeight = 0.26f;
	private static final float gridCellPadding = 0.028f;
	
	// OBJECTS
	private LevelSet levelSet;
	/**
	 * Grid holding one entry per level of the set; the highlight icon is created against it.
	 */
	private LevelsHud grid;
	private float width;
	/**
	 * Highlight icon drawn over the selected level; it starts hidden and update() shows it.
	 */
	private LevelSelectedGovIcon lsg;

	public LevelsGridGov(GeView gv, LevelSet levelSet, GeCallable backCallback, float centerX, float centerY, float width,
			float height) {
		super(gv, levelSet, 0f, 0f, width, height);
		setColor(GraphicConstants.transparent);
		// Stored before the helpers run, because addTitle, addGrid and addSelection read this
		// field.
		context = gv.getContext();
		this.levelSet = levelSet;
		this.width = width;

		addBackButton(gv, backCallback);
		addTitle(gv);
		addGrid(gv);
		// Must follow addGrid, since the highlight is created from the grid field.
		addSelection(gv);
		
		setPositionX(centerX);
		setPositionY(centerY);

	}

	
	private void addBackButton(GeView gv, GeCallable callback) {
		float[] origin = {0f, 0f, 0f};
		GeLabel bckLbl = new GeLabel(gv.getContext().getString(R.string.back_btn), origin,
				GraphicConstants.white);
		bckLbl.setScale(0.0006f);
		PizzaButton btn = new PizzaButton(this, callback, btnX, btnY, btnWidth, btnHeight);
		GeSquare btnGov = btn.getBtnGov();
		btnGov.setColor(GraphicConstants.white);
		btnGov.addLabel(bckLbl);
		btnGov.setTextureResource(gv.getContext(), R.drawable.button);
		btnGov.setPositionZ(0.2f);
	}

	
	private void addTitle(GeView gv) {
		// Looks up a resource named, for example, "set_2" for set index 2; getIdentifier returns 0
		// when no such resource exists.
		int nameResID = context.getResources().getIdentifier(setNamePrefix + levelSet.getIdx(), "string",
				context.getPackageName());
		// The title is centred horizontally on the container's width.
		float[] originSetLbl = { width / 2f, 1.4250001f, 0f };
		// A missing name resource leaves the screen without a title instead of failing.
		if (nameResID != 0) {
			GeLabel levelSetLbl = new GeLabel(gv.getContext().getString(nameResID), originSetLbl, GraphicConstants.red);
			addLabel(levelSetLbl);
		}
	}

	
	private void addGrid(GeView gv) {
		grid = new LevelsHud(this, gridNCols, gridNRows, 0f, 0f, gridCellWidth, gridCellHeight, 0f, 0f);
		// Horizontal padding is two thirds of the vertical one: 0.028 * 2 / 3 ≈ 0.0187.
		grid.setCellPaddingX(gridCellPadding*2f/3f);
		grid.setCellPaddingY(gridCellPadding);
		grid.setColor(GraphicConstants.transparent);
		grid.setPositionY(gridPosY);
		grid.setPositionX(gridPosX);
		// 35 equals gridNCols * gridNRows (7 * 5), so indices 0 to 34 fill every cell.
		for(int i=0;i<35;i++){
			grid.addLevel(context, levelSet.getLevelAtIndex(i));
		}
		
	}

	private void addSelection(GeView gv) {
		lsg = new LevelSelectedGovIcon(context, grid,levelSet, 0.15566666f,0.204f);
		lsg.setTextureResource(context, R.drawable.level_set_selected);
		lsg.setVisible(false);
	}
	
	
	
	
	@Override
	public void update() {
		// Update the selection coordinates.
		LevelSetLevel lsl = levelSet.getSelectedLevel();
		if(lsl!=null){
			// Only the first LevelGov among the level's views sets the position, because of the
			// break below.
			for(GeObjectView gov:lsl.getGovList()){
				if(gov instanceof LevelGov){
					// The offset is half the icon size: with width 0.15566666 the icon moves
					// 0.0778 to the right of the level view's position.
					lsg.setPositionX(gov.getPositionX()+lsg.getWidth()/2f);
					lsg.setPositionY(gov.getPositionY()+lsg.getHeight()/2f);
					break;
				}
			}
			lsg.setVisible(true);
		}else{
			lsg.setVisible(false);
		}
		grid.update();

	}

	@Override
	public boolean isPointBelongToUs(GeRay geRay, float precX, float precY) {
		return false;
	}


}
