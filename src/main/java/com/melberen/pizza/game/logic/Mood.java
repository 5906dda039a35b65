/*
 * Holds a mood level starting at 0, notifies the views whenever it changes, and can show or hide
 * every attached view at once.
 */
package com.melberen.pizza.game.logic;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;

public class Mood extends GeObject {
	private int moodLevel = 0;

	public int getMoodLevel() {
		return moodLevel;
	}

	public void setMoodLevel(int moodLevel) {
		this.moodLevel = moodLevel;
		notifyGovs();
	}

	public void setVisibility(boolean visibility) {
		for (GeObjectView gov : getGovList()) {
			gov.setVisible(visibility);
		}
	}
}
