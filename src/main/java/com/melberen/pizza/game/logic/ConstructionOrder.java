/*
 * Holds the manufactures making up one order and sums their revenue and time on demand.
 */
package com.melberen.pizza.game.logic;

import java.util.ArrayList;

public class ConstructionOrder {

	private ArrayList<Manufacture> manufactures;

	public ConstructionOrder(ArrayList<Manufacture> manufactures) {
		this.manufactures = manufactures;
	}

	public ArrayList<Manufacture> getManufactures() {
		return manufactures;
	}

	/**
	 * Ritorna il revenue totale dell'ordine
	 */
	public int getTotalRevenue() {
		int revenue = 0;
		// Nothing is cached; each call walks the list again, and an empty list gives 0.
		for (int i = 0; i < manufactures.size(); i++) {
			revenue += manufactures.get(i).getRevenue();
		}
		return revenue;
	}

	/**
	 * Ritorna il tempo totale necessario per completare l'ordine
	 */
	public int getTotalTime() {
		int time = 0;
		for (int i = 0; i < manufactures.size(); i++) {
			time += manufactures.get(i).getTime();
		}
		return time;
	}

}
