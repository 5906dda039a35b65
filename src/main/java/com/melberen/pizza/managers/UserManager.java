/*
 * Stores player settings and per-level progress in the private SharedPreferences file "prefsFile",
 * behind a lazily created singleton. getInstance(Context) must run before any getter or setter,
 * because it is what binds the preferences. Each value lives under its own key, and per-level data
 * uses the level number as a key suffix. Every write is committed synchronously.
 */
package com.melberen.pizza.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class UserManager {
	private SharedPreferences settings;

	private UserManager() {
	}
	
	public boolean isAudio() {
		return this.readPreferences("audio", true);
	}

	public void setAudio(boolean value) {
		this.writePreferences("audio", value);
	}
	
	public int getLastLevelCompleted() {
		return this.readPreferences("last_level_completed", -1);
	}

	public void setLastLevelCompleted(int value) {
		this.writePreferences("last_level_completed", value);
	}
	
	public boolean getIntroMalusSeen() {
		return this.readPreferences("malus_cutscene", false);
	}

	public void setIntroMalusSeen(boolean value) {
		this.writePreferences("malus_cutscene", value);
	}
	
	public boolean getNewIngredientSeen(String name) {
		return this.readPreferences("new_ingredients_seen_"+name, false);
	}

	public void setNewIngredientSeen(String name, boolean value) {
		this.writePreferences("new_ingredients_seen_"+name, value);
	}
	
	public void setLastSetVisited(int value) {
		this.writePreferences("last_set_visited", value);
	}

	public int getLastSetVisited() {
		return this.readPreferences("last_set_visited", 0);
	}	
	
	public void setBoosters(Context context, int value) {
		this.writePreferences("boosters", value);
	}

	public int getBoosters(Context context) {
		return this.readPreferences("boosters", 5);
	}

	/**
	 * The default of -1 means no level is completed yet. With last_level_completed = 3, levels 0
	 * through 3 count as completed.
	 */
	public boolean isLevelCompleted(int level) {
		int lastLevelCompleted = this.readPreferences("last_level_completed", -1);

		return level <= lastLevelCompleted ? true : false;
	}

	/**
	 * Writes three per-level keys, each with its own commit.
	 */
	public void setLevelInfo(int level, int nOrderServed, int happyness, int highScore) {
		this.writePreferences("n_served_" + level, nOrderServed);
		this.writePreferences("happyness_" + level, happyness);
		this.writePreferences("hscore_" + level, highScore);
	}

	public int getNOrderServed(int level) {
		return this.readPreferences("n_served_" + level, 0);
	}

	public int getHappyness(int level) {
		return this.readPreferences("happyness_" + level, 0);
	}

	public int getTotalHappyness() {
		int tot=0;
				
		// Sums happyness_0 through happyness_209, counting a missing level as 0.
		for(int i=0;i<210;i++){
			tot+= this.readPreferences("happyness_" + i, 0);
		}
		
		return tot;
	}
	public int getHighScore(int level) {
		return this.readPreferences("hscore_" + level, 0);
	}

	public boolean getBoosterHelp() {
		return this.readPreferences("booster_help", false);
	}

	public void setBoosterHelp(boolean value) {
		this.writePreferences("booster_help", value);
	}

	// Metodi per la gestione delle shared preferences
	private int readPreferences(String key, int defValue) {
		// The int and boolean overloads are selected by the default's type. A key stored as one
		// type and read as the other makes SharedPreferences throw ClassCastException.
		return settings.getInt(key, defValue);
	}

	private void writePreferences(String key, int value) {
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(key, value);
		// commit writes to disk before returning.
		editor.commit();
	}

	private boolean readPreferences(String key, boolean defValue) {
		return settings.getBoolean(key, defValue);
	}

	private void writePreferences(String key, boolean value) {
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static UserManager getInstance(Context context) {
		UserManager um = UserManagerHolder.INSTANCE;
		// Rebinds the preferences on every call, using the given context.
		um.settings = context.getSharedPreferences("prefsFile",
				Context.MODE_PRIVATE);
		return um;
	}
	
	public static UserManager getInstance() {
		return UserManagerHolder.INSTANCE;
	}
	
	private static class UserManagerHolder {
		private static final UserManager INSTANCE = new UserManager();
	}
}
