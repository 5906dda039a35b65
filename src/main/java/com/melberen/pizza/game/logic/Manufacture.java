/*
 * Describes one product by its type and phases, with revenue and time filled in later through
 * setters and 0 until then.
 */
package com.melberen.pizza.game.logic;

import com.melberen.pizza.managers.enums.ManufactureType;

public class Manufacture {

	private Phase[] phases;
	private int revenue;
	private long time;
	private ManufactureType type;

	public Manufacture(ManufactureType type, Phase[] phases) {
		this.phases = phases;
		this.type = type;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setRevenue(int revenue) {
		this.revenue = revenue;
	}

	public Phase getPhaseAtIndex(int index) {
		return phases == null || index >= phases.length ? null : phases[index];
	}

	public int getRevenue() {
		return revenue;
	}

	public long getTime() {
		return time;
	}

	public ManufactureType getType() {
		return type;
	}

	public int getNumberOfComponents() {
		int ret = 0;
		// Counts components of the first two phases only, skipping null ones; e.g. phases of 3 and
		// 2 types give 5.
		for (int i = 0; i < 2; i++) {
			if (phases[i] != null) {
				ret += phases[i].getComponents().size();
			}
		}
		return ret;
	}

}
