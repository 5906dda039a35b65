package com.melberen.pizza.game.logic;

/**
 * The timed hint power-up: a timer, whether it is running as a hint, and how many boosters are
 * stored.
 */
public class Booster extends PizzaTimer {
	private boolean active;
	private int number;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
