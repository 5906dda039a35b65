/*
 * Describes one step of a manufacture: its number, component set, the component types it needs and
 * whether their order matters. Fields are fixed at construction, though the list is returned as
 * the same object.
 */
package com.melberen.pizza.game.logic;

import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.managers.enums.ComponentsSet;

import java.util.ArrayList;

public class Phase {

	private ComponentsSet set;
	private ArrayList<ComponentType> components;
	private boolean ordered;
	private int number;

	public Phase(int number, ComponentsSet set,
			ArrayList<ComponentType> components, boolean ordered) {
		this.number = number;
		this.set = set;
		this.components = components;
		this.ordered = ordered;
	}

	public ArrayList<ComponentType> getComponents() {
		return components;
	}

	public ComponentsSet getSet() {
		return set;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public int getNumber() {
		return number;
	}
}
