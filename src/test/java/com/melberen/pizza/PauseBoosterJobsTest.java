/*
 * Starts a level with play, drives it with taps on textures and the seconds and frames clock
 * helpers, and checks the outcome through UserManager, the widget labels and Robolectric's
 * ShadowToast. The World's private booster, serviceTimer, score and inBuying fields are read
 * through the field helper to follow the booster run and the level clock. openShop stores a
 * booster count of 0 before starting, so a tap on the booster widget opens the shop instead of
 * spending a booster. IabHelper.paidForTests is static, so unpay resets it after each test.
 */
package com.melberen.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melberen.christmaslegend.R;
import com.melberen.inapp.IabHelper;
import com.melberen.pizza.game.logic.Booster;
import com.melberen.pizza.game.logic.PizzaScore;
import com.melberen.pizza.game.logic.PizzaTimer;
import com.melberen.pizza.managers.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs J17-J23 of jobs.md: boosters, booster advice, the shop, pause, sound, restart and leaving a
 * level, each through touches on the running game; then the booster's count and timer rules.
 */
public class PauseBoosterJobsTest extends GameTest {

	/**
	 * Runs after every test so that the paid flag set by paidPurchaseSetsBoosters does not let a
	 * later test's purchase succeed.
	 */
	@After
	public void unpay() {
		IabHelper.paidForTests = false;
	}

	@Test
	public void boosterShowsHintsFor18Seconds() {
		play(1);
		assertNull(findTexture("cerchio_solution"));
		tapTexture("booster_button");
		// The count drops from 5 to 4, so each test starts with five boosters;
		// adviceAfterTenIdleSecondsClosesWithX sees the same 5 untouched.
		assertEquals(4, UserManager.getInstance().getBoosters(main));
		assertTrue(booster().isActive());
		assertNotNull(findTexture("cerchio_solution"));
		// After 16 s the hints are still up, and after 2 s more they are gone, so a run lasts more
		// than 16 and at most 18 seconds of play.
		seconds(16);
		assertTrue(booster().isActive());
		seconds(2);
		assertFalse(booster().isActive());
		// Once the run ends, the widget label shows the remaining count, here "4".
		assertEquals("4", boosterLabel());
	}

	@Test
	public void unpaidPurchaseShowsErrorAndShopClosesToPlay() {
		openShop();
		// Off the screen centre, where the level title's emptied view stays on top.
		float[] c = gl.screenCentre(findLabel(main.getString(R.string.inapp_button1)));
		gl.touch(c[0] + 30, c[1]);
		frames(40);
		assertEquals(main.getString(R.string.billingError), ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserManager.getInstance().getBoosters(main));
		// The clock is read after the failed purchase; 5 s later it has not moved, so the open
		// shop holds the level clock.
		long left = serviceTimer().getTimeLeft();
		seconds(5);
		assertEquals(left, serviceTimer().getTimeLeft());
		tapTexture("inapp_exit");
		assertEquals(PLAYING, status());
		assertNull(findTexture("sfondo_inapp_layout"));
		assertFalse(this.<Boolean>field(world, World.class, "inBuying"));
		// Back in play the clock runs again: after 3 s more than 1 s has gone.
		seconds(3);
		assertTrue(serviceTimer().getTimeLeft() < left - 1);
	}

	@Test
	public void paidPurchaseSetsBoosters() {
		openShop();
		// Set only once the shop is open, so opening it still went through the zero-booster path;
		// the second shop button then leaves the count at 10.
		IabHelper.paidForTests = true;
		tapLabel(main.getString(R.string.inapp_button2));
		assertEquals(10, UserManager.getInstance().getBoosters(main));
		tapTexture("inapp_exit");
		assertEquals("10", boosterLabel());
	}

	@Test
	public void adviceAfterTenIdleSecondsClosesWithX() {
		play(4);
		// 11 s without a touch passes the 10 s idle mark and brings up the advice panel;
		// getBoosterHelp turns true.
		seconds(11);
		assertEquals(HELPING, status());
		assertTrue(UserManager.getInstance().getBoosterHelp());
		tapTexture("inapp_exit");
		assertEquals(PLAYING, status());
		assertNull(findTexture("sfondo_booster_helper_layout"));
		// Closing the advice with the X spends nothing, so the five boosters stay.
		assertEquals(5, UserManager.getInstance().getBoosters(main));
	}

	@Test
	public void adviceButtonUsesBooster() {
		play(4);
		seconds(11);
		tapLabel(main.getString(R.string.booster_helper_button));
		assertEquals(PLAYING, status());
		assertEquals(4, UserManager.getInstance().getBoosters(main));
		assertTrue(booster().isActive());
		assertNotNull(findTexture("cerchio_solution"));
	}

	@Test
	public void pauseStopsLevelClockUntilResume() {
		play(1);
		tapTexture("pausa");
		assertEquals(PAUSE, status());
		long left = serviceTimer().getTimeLeft();
		seconds(10);
		tapTexture("pause_resume");
		assertEquals(PLAYING, status());
		assertNull(findTexture("pause_resume"));
		// The 10 paused seconds cost the clock at most 1 s; the 1 s slack covers the taps around
		// the pause.
		assertTrue(serviceTimer().getTimeLeft() >= left - 1);
	}

	@Test
	public void volumeButtonTogglesAudio() {
		play(1);
		tapTexture("pausa");
		// Each tap swaps the button: pause_audio_on turns audio off and shows pause_audio_off, and
		// pause_audio_off turns it back on.
		tapTexture("pause_audio_on");
		assertFalse(UserManager.getInstance().isAudio());
		tapTexture("pause_audio_off");
		assertTrue(UserManager.getInstance().isAudio());
		assertNotNull(findTexture("pause_audio_on"));
	}

	@Test
	public void restartReplaysLevelFromTitle() {
		play(1);
		// Two orders are marked served so that the reset can be seen taking the count back to 0.
		this.<PizzaScore>field(world, World.class, "score").setOrdersServed(2);
		seconds(10);
		tapTexture("pausa");
		tapTexture("pause_reset");
		assertEquals(STARTING, status());
		assertEquals(0, this.<PizzaScore>field(world, World.class, "score").getOrdersServed());
		// The reset passes through the starting title before play resumes; the clock is then at
		// least 89, so the 10 s played earlier are not kept.
		until(() -> status() == PLAYING);
		assertTrue(serviceTimer().getTimeLeft() >= 89);
	}

	@Test
	public void levelsButtonLeavesToLevelList() {
		play(1);
		tapTexture("pausa");
		tapTexture("pause_levels");
		frames(60);
		assertNotNull(findTexture("background_levels_menu"));
		assertNotNull(findLabel(main.getString(R.string.play_btn)));
	}

	@Test
	public void levelsButtonInQuickSnackLeavesToHome() {
		tapLabel(main.getString(R.string.quick_snack));
		until(() -> status() == PLAYING);
		tapTexture("pausa");
		tapTexture("pause_levels");
		frames(60);
		assertNotNull(findTexture("titolo"));
		assertNotNull(findLabel(main.getString(R.string.quick_snack)));
	}

	@Test
	public void homeButtonQuitsGame() {
		play(1);
		tapTexture("pausa");
		tapTexture("pause_home");
		assertTrue(main.isFinishing());
	}

	/** Taps while active are ignored, and the 18 s count only while the game runs. */
	@Test
	public void boosterCountsDownOnlyWhilePlaying() {
		play(1);
		tapTexture("booster_button");
		tapTexture("booster_button_active");
		assertEquals(4, UserManager.getInstance().getBoosters(main));
		tapTexture("pausa");
		// If the 10 paused seconds counted, 24 s would have passed by the check after resuming,
		// and the booster would already be off.
		seconds(10);
		tapTexture("pause_resume");
		seconds(14);
		assertTrue(booster().isActive());
		seconds(3);
		assertFalse(booster().isActive());
		tapTexture("booster_button");
		// A new use after the run has ended takes the count from 4 to 3 and starts another run.
		assertEquals(3, booster().getNumber());
		assertTrue(booster().isActive());
	}

	/** Level 1 with no boosters; the booster widget opens the shop. */
	private void openShop() {
		// With zero boosters the widget shows "+" and a tap on it opens the shop.
		UserManager.getInstance().setBoosters(main, 0);
		play(1);
		assertEquals("+", boosterLabel());
		tapTexture("booster_button");
		assertEquals(BUYING, status());
		assertNotNull(findTexture("sfondo_inapp_layout"));
	}

	/** The count on the booster widget. */
	private String boosterLabel() {
		return findTexture("booster_button").getLabels().get(0).getText();
	}

	/**
	 * The World's booster field, read through the field helper because the tests use no getter for
	 * it.
	 */
	private Booster booster() {
		return field(world, World.class, "booster");
	}

	private PizzaTimer serviceTimer() {
		return field(world, World.class, "serviceTimer");
	}
}
