package com.melberen.pizza.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melberen.pizza.managers.enums.ComponentType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The new-ingredient comparison the levels menu runs before a level: the types a level enables
 * that the level before it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class NewIngredientsComparatorTest {

	@Test
	public void reportsOnlyTheIngredientsANewSetEnables() {
		// Level 6 orders SET_BASE_04, which enables a3 beside level 5's SET_BASE_03 entries.
		assertEquals(Collections.singleton(ComponentType.A3), NewIngredientsComparator.compareLevels(6, 5).keySet());
		assertTrue(NewIngredientsComparator.compareLevels(5, 4).isEmpty());
		// Every level offers the same bonuses.
		assertTrue(NewIngredientsComparator.compareLevelsBonus(LevelLoader.getInstance().loadLevel(6),
				LevelLoader.getInstance().loadLevel(5)).isEmpty());
	}
}
