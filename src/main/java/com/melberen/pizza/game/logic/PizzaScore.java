/*
 * Tracks a level's score: revenue against a target, happiness and its total, orders served, and
 * counts of pizzas, drinks and cakes. Only changes to revenue, happiness and orders served, and
 * reset, notify the views; the other setters change the value silently.
 */
package com.melberen.pizza.game.logic;

import com.melberen.pizza.game.graphic.ScoreNotifierGov;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeView;

public class PizzaScore extends GeObject {

	private int level;
	private int revenue;
	private int targetRevenue;
	private int happyness;
	private int totalHappyness;
	private int ordersServed;
	private int pizzas;
	private int drinks;
	private int cakes;
	/**
	 * Last notifier created by setRevenue, kept so the next call can remove it from the view.
	 */
	private ScoreNotifierGov scoreNotifier;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTargetRevenue() {
		return targetRevenue;
	}

	public void setTargetRevenue(int targetRevenue) {
		this.targetRevenue = targetRevenue;
	}

	public int getRevenue() {
		return revenue;
	}

	/**
	 * Replaces the previous notifier with one showing the change, e.g. going from 120 to 150 shows
	 * 30, and a drop shows a negative value.
	 */
	public void setRevenue(GeView gv, int revenue) {
		int oldRevenue = this.revenue;
		this.revenue = revenue;
		if (scoreNotifier != null) {
			gv.delGeObjectView(scoreNotifier);
		}
		scoreNotifier = new ScoreNotifierGov(gv, this.revenue - oldRevenue);
		this.notifyGovs();
	}

	public int getHappyness() {
		return happyness;
	}

	public void setHappyness(int happyness) {
		this.happyness = happyness;
		this.notifyGovs();
	}

	public int getOrdersServed() {
		return ordersServed;
	}

	public void setOrdersServed(int ordersServed) {
		this.ordersServed = ordersServed;
		this.notifyGovs();
	}

	public int getPizzas() {
		return pizzas;
	}

	public void setPizzas(int pizzas) {
		this.pizzas = pizzas;
	}

	public int getDrinks() {
		return drinks;
	}

	public void setDrinks(int drinks) {
		this.drinks = drinks;
	}

	public int getCakes() {
		return cakes;
	}

	public void setCakes(int cakes) {
		this.cakes = cakes;
	}

	public void increaseOrdersServed() {
		ordersServed++;
		this.notifyGovs();
	}

	public int getTotalHappyness() {
		return totalHappyness;
	}

	public void setTotalHappyness(int totalHappyness) {
		this.totalHappyness = totalHappyness;
	}

	/**
	 * Target revenue and the current score notifier are left as they are.
	 */
	public void reset() {
		this.level = 0;
		this.revenue = 0;
		this.happyness = 0;
		this.totalHappyness = 0;
		this.ordersServed = 0;
		this.pizzas = 0;
		this.drinks = 0;
		this.cakes = 0;
		this.notifyGovs();
	}

}
