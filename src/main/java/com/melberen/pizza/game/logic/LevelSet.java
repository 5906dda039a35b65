/*
 * Keeps a fixed table of 35 levels indexed by position in the set, the set index with a separately
 * stored previous index, and the selected level, where -1 means none.
 */
package com.melberen.pizza.game.logic;

import it.valdatra.restartengine.GeObject;

public class LevelSet extends GeObject {

	// indice dell'insieme
	private int idx;
	private int oldIdx;
	// livelli dell'insieme
	private LevelSetLevel levels[];
	// indice del livello scelto nell'insieme (locale)
	private int levelSelected;

	public LevelSet(int idx) {
		this.idx = idx;
		this.oldIdx = idx;
		levels = new LevelSetLevel[35];
		levelSelected = -1;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		// Indices of 6 or more are clamped to 5, e.g. 8 stores 5; smaller values pass unchanged.
		this.idx = (idx >= 6) ? 5 : idx;
		this.notifyGovs();
	}

	public LevelSetLevel getLevelAtIndex(int i) {
		return i < levels.length ? levels[i] : null;
	}

	public void addLevel(LevelSetLevel level) {
		// A level whose position is already used replaces the earlier one; positions must lie in 0
		// to 34.
		levels[level.getPositionInSet()] = level;
	}

	public int getLevelSelected() {
		return levelSelected;
	}

	public void setLevelSelected(int levelSelected) {
		this.levelSelected = levelSelected;
	}

	public LevelSetLevel getSelectedLevel() {
		return levelSelected > -1 ? levels[levelSelected] : null;
	}

	public int getOldIdx() {
		return oldIdx;
	}

	public void setOldIdx(int oldIdx) {
		this.oldIdx = oldIdx;
	}

}
