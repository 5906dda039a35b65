package com.melberen.pizza.managers;

import java.util.HashMap;

/**
 * The game's level database, built in: 210 levels (6 sets of 35) and the manufactures they order,
 * in the string formats LevelLoader reads. The levels walk the sets' unlock ladders, enabling one
 * new ingredient every 6 levels (33 in all, the last at level 198).
 */
public class DataManager {
	/**
	 * One ladder per set family, in the order of the letters "SABCDK" used by STEPS: set name
	 * prefix, entries its first set enables, and the entries in the order the sets enable them.
	 * The suffix of a set name is its number of enabled entries.
	 */
	private static final String[] PREFIX = {"SET_BASE_", "SET_A_", "SET_B_", "SET_C_", "SET_DOLCI_", "SET_DRINK_"};
	private static final int[] FIRST = {3, 4, 3, 3, 0, 0};
	private static final String[][] ITEMS = {
		{"a2", "a1", "b1", "a3", "c1", "b2", "a4", "b3", "c2", "c3"},
		{"a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10"},
		{"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10"},
		{"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10"},
		{"dolce1", "dolce2", "dolce3"},
		{"drink1", "drink2", "drink3"}};
	private static final String[] TREE = {"albero1", "albero2", "albero3", "albero1"};
	/**
	 * The ladder that moves up at each step. A, B and C start once SET_BASE enables all their
	 * first set's entries, so every step adds exactly one ingredient.
	 */
	private static final String STEPS = "SSDSKSSSSDKDKABCABCABCABCABCABCBC";

	// Created after the tables above, which the constructor reads.
	private static final DataManager INSTANCE = new DataManager();

	private final String[] levels = new String[210];
	private final HashMap<String, String> manufactures = new HashMap<String, String>();

	/**
	 * Every order is one pizza per started pizza ladder (SET_BASE always) with the current dessert
	 * and drink, empty until their ladders start. The target is 3 orders in 90 s.
	 */
	private DataManager() {
		int[] on = FIRST.clone();
		for (int n = 0; n < levels.length; n++) {
			if (n > 0 && n % 6 == 0 && n / 6 <= STEPS.length())
				on["SABCDK".indexOf(STEPS.charAt(n / 6 - 1))]++;
			String sides = " " + side(4, on[4], "TYPE_D") + " " + side(5, on[5], "TYPE_B") + ")";
			String orders = "";
			for (int l = 0; l < 4; l++)
				if (l == 0 || on[l] > FIRST[l])
					orders += ",(" + pizza(l, on[l]) + sides;
			// Revenue per order is 3 per component; the SET_BASE pizza has the fewest toppings.
			int revenue = 3 * (1 + Math.min(4, on[0]) + Math.min(1, on[4]) + Math.min(1, on[5]));
			levels[n] = "Level " + (n + 1) + ",90," + 3 * revenue + ",1,2,3,1.0,1.0,[SET_BONUS_PUNTALI 1 SET_BONUS_VASI 1 SET_BONUS_LUCI 1]" + orders;
		}
	}

	/**
	 * Adds the pizza of ladder l with e entries enabled: its tree, then the newest 4 entries. The
	 * manufacture is named after its set, and REVENUE is 0 because the score does not read it.
	 */
	private String pizza(int l, int e) {
		String name = PREFIX[l] + (e < 10 ? "0" : "") + e;
		String items = ITEMS[l][Math.max(0, e - 4)];
		for (int i = Math.max(0, e - 4) + 1; i < e; i++)
			items += " " + ITEMS[l][i];
		manufactures.put(name, name + ",TYPE_P,40,0,SET_PS_01(" + TREE[l] + ")," + name + "(" + items + ")");
		return name;
	}

	/**
	 * Adds the dessert or drink of ladder l with e entries enabled: the newest entry, or nothing
	 * from the all-disabled 00 set.
	 */
	private String side(int l, int e, String type) {
		String name = PREFIX[l] + "0" + e;
		manufactures.put(name, name + "," + type + (e == 0 ? ",0,0," + name : ",10,0," + name + "(" + ITEMS[l][e - 1] + ")"));
		return name;
	}

	public static DataManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the level string, or null for an index outside 0..209
	 */
	public String getLevel(int idx) {
		return idx >= 0 && idx < levels.length ? levels[idx] : null;
	}

	/**
	 * @return the manufacture string, or null for an unknown name
	 */
	public String getManufacture(String name) {
		return manufactures.get(name);
	}
}
