package com.melberen.pizza.game.logic;

import com.melberen.pizza.managers.enums.BonusMalus;

import java.util.ArrayList;

// facciamo che questa classe e' un database dei livelli di gioco.
// deve contenere tutti i dati relativi ai livelli, i quali dovranno
// essere implementati nel codice del gioco nei vari gestori dei vari
// oggetti (costruzioni, components, ecc) all'interno delle classi
// stesse. Directors, sound, grafica, invece non c'entrano niente
public class GameLevel {

	/**
	 * Lists and the array are stored as passed, not copied.
	 */
	private String title;
	private ArrayList<ConstructionOrder> orders;
	private int number;
	private long time;
	private int target;
	private ArrayList<BonusMalus> randomsComponents;
	private ArrayList<Integer> randomsCardinal;
	private int[] happyness;
	private float kTime;
	private float kRevenue;

	public GameLevel(String title, int number, int time, int target,
			float kTime, float kRevenue, int happyness[],
			ArrayList<BonusMalus> randomsComponents,
			ArrayList<Integer> randomsCardinal,
			ArrayList<ConstructionOrder> orders) {
		this.title = title;
		this.number = number;
		// The int time from the constructor is widened and stored as a long.
		this.time = time;
		this.target = target;
		this.kTime = kTime;
		this.kRevenue = kRevenue;
		this.happyness = happyness;
		this.orders = orders;

		this.randomsComponents = randomsComponents;
		this.randomsCardinal = randomsCardinal;
	}

	public String getTitle() {
		return title;
	}

	public int getNumber() {
		return number;
	}

	public long getTime() {
		return time;
	}

	public int getTarget() {
		return target;
	}

	public float getkTime() {
		return kTime;
	}

	public float getkRevenue() {
		return kRevenue;
	}

	public int getOrdersCount() {
		// A null orders list counts as zero orders.
		return orders == null ? 0 : orders.size();
	}

	/**
	 * @return se viene richiesto un indice più alto del numero di ordini
	 *         ritorna null
	 */
	public ConstructionOrder getOrderAtIndex(int index) {
		// Null for a missing list or an index at or past the end; a negative index throws.
		return orders == null ? null
				: (index < orders.size() ? orders.get(index) : null);
	}

	public ArrayList<BonusMalus> getRandomsComponents() {
		return randomsComponents;
	}

	public ArrayList<Integer> getRandomsCardinal() {
		return randomsCardinal;
	}

	public int[] getHappyness() {
		return happyness;
	}
}
