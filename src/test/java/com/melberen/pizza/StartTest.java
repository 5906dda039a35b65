package com.melberen.pizza;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The start: MainActivity reaches the home menu with its three buttons. Prints what the screen
 * shows (the README's start command runs this test).
 */
public class StartTest extends GameTest {

	@Test
	public void homeMenuShowsItsButtons() {
		System.out.println("---- screen ----\n" + screen());
		assertNotNull(findTexture("titolo"));
		assertNotNull(findLabel(main.getString(com.melberen.christmaslegend.R.string.levels)));
		assertNotNull(findLabel(main.getString(com.melberen.christmaslegend.R.string.quick_snack)));
		assertNotNull(findTexture("button_fb"));
	}
}
