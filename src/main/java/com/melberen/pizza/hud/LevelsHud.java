/*
 * Builds a grid HUD of level icons, filled row by row, that forwards change notifications to every
 * icon able to receive them and never claims a hit ray for itself.
 */
package com.melberen.pizza.hud;

import android.content.Context;

import com.melberen.pizza.game.graphic.LevelGov;
import com.melberen.pizza.game.logic.LevelSetLevel;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

public class LevelsHud extends GridHud implements GeObjectChangesListener {

	public LevelsHud(GeObjectView gov, int col, int row, float x, float y, float cellWidth, float cellHeight, float gridPaddingX, float gridPaddingY) {
		super(gov, col, row, x, y, cellWidth, cellHeight, gridPaddingX, gridPaddingY);
		init();
	}

	public LevelsHud(GeView gv, int col, int row, float x, float y, float cellWidth, float cellHeight, float gridPaddingX, float gridPaddingY) {
		super(gv, col, row, x, y, cellWidth, cellHeight, gridPaddingX, gridPaddingY);
		init();
	}
	
	private void init() {
		setDirection(1);
		grid.setByRow(true);
	}

	public LevelGov addLevel(Context context, LevelSetLevel level) {
		LevelGov icon = new LevelGov(context, this, level, cellWidth - 2 * cellPaddingX, cellHeight - 2 * cellPaddingY);
		graphicalElements.add(icon);
		// Places each level icon at depth 0.1 relative to the grid.
		icon.setPositionZ(0.1f);
		return icon;
	}
	
	@Override
	public boolean isPointBelongToUs(GeRay geRay, float precX, float precY) {
		// Always false, so ray hits on the grid area are not claimed by the grid itself.
		return false;
	}

	@Override
	public void update() {
		// Only tracked elements that implement the listener interface are updated; the others are
		// skipped.
		for( GeObjectView gov : graphicalElements ) {
			if( gov instanceof GeObjectChangesListener ) {
				((GeObjectChangesListener)gov).update();
			}
		}
	}
	
}
