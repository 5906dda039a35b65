/*
 * Tests the game's menus through the harness it inherits from GameTest. It writes progress
 * straight into UserManager, then taps labels and textures, plays frames and checks what is shown,
 * the world's status and the stored progress. progress sets the last completed level and spreads
 * stars. openSets and openGrid go from home to the set carousel and from there to a set's level
 * grid. levelIcon finds a grid icon by its level number, and shows looks for label text on the
 * screen.
 */
package com.melberen.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.melberen.christmaslegend.R;
import com.melberen.pizza.game.graphic.LevelGov;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.game.logic.LevelSetLevel;
import com.melberen.pizza.game.logic.PizzaScore;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.menu.NewMalusMenu;

import it.valdatra.restartengine.GeObjectView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu jobs: browsing and opening level sets, selecting and starting levels (with the
 * interstitial and the new-ingredient screen), quick snack and the Back key; then the unlock rules.
 */
public class MenuJobsTest extends GameTest {

	@Test
	public void arrowsBrowseSetsAndALockedSetShowsItsRequirementsAndRefusesItsBox() {
		// Last completed is 40 and 75 stars fill levels 0 to 24 with 3 each. Set 1 opens because
		// (40 + 1) / 35 = 1 and 75 / 75 = 1. Set 2 needs 70 levels and 150 stars, and the locked
		// card shows those two figures.
		progress(40, 75);
		openSets();
		assertTrue(shows(main.getString(R.string.set_0)));
		// The left arrow on the first set leaves the carousel on set 0.
		tapTexture("button_left_arrow");
		assertTrue(shows(main.getString(R.string.set_0)));
		tapTexture("button_right_arrow");
		assertTrue(shows(main.getString(R.string.set_1)));
		assertNotNull(findTexture("button_play"));
		tapTexture("button_right_arrow");
		assertFalse(shows(main.getString(R.string.set_2)));
		assertTrue(screen().contains("set_disabled \"150\" \"70\""));
		assertNull(findTexture("button_play"));
		// A locked box opens the "blocked" alert instead of a grid, and the locked card stays on
		// screen.
		tapTexture("set_disabled");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.set_blocked_title), shadowOf(dialog).getTitle());
		assertNotNull(findTexture("set_disabled"));
	}

	@Test
	public void playOnTheSetCardOpensThatSetsLevelGrid() {
		progress(40, 75);
		openGrid(1);
		assertNotNull(findTexture("level_set_next_level"));
		assertTrue(shows(main.getString(R.string.set_1)));
		// Grid numbers are the stored index plus one: with index 40 completed, level 42 is the
		// next one and is preselected.
		assertTrue(shows(level(42)));
		assertEquals(1, UserManager.getInstance().getLastSetVisited());
	}

	@Test
	public void tappingAnUnlockedSetBoxOpensItsLevelGrid() {
		openSets();
		tapTexture("set1");
		assertNotNull(findTexture("level_set_next_level"));
		assertTrue(shows(main.getString(R.string.set_0)));
		assertTrue(shows(level(1)));
	}

	@Test
	public void tappingALevelSelectsItAndALockedOneIsIgnored() {
		progress(40, 75);
		openGrid(1);
		// Level 36 is unlocked, so tapping it selects it. Level 50 is past the next level (42), so
		// tapping it leaves 36 selected.
		gl.tap(levelIcon(36));
		frames(10);
		assertTrue(shows(level(36)));
		gl.tap(levelIcon(50));
		frames(10);
		assertTrue(shows(level(36)));
	}

	@Test
	public void playStartsTheLevelAfterAnInterstitialOnEveryTenthAndBackPausesIt() {
		// With index 8 completed, the next is index 9, shown as level 10, which brings the
		// interstitial.
		progress(8, 0);
		openGrid(0);
		assertTrue(shows(level(10)));
		// The listener is replaced before Play so that the ad's presented and dismissed events are
		// recorded.
		List<String> ads = watchInterstitial();
		tapLabel(main.getString(R.string.play_btn));
		frames(20);
		assertEquals("[presented, dismissed]", ads.toString());
		assertEquals(STARTING, status());
		assertEquals(9, this.<GameLevel>field(world, World.class, "currentLevel").getNumber());
		assertFalse(world.isQuickSnack());
		seconds(3);
		assertEquals(PLAYING, status());
		assertNotNull(findTexture("pausa"));
		main.onBackPressed();
		frames(5);
		assertEquals(PAUSE, status());
	}

	@Test
	public void aNewIngredientIsIntroducedThenContinueStartsTheLevel() {
		// With index 5 completed, the next level is index 6. It introduces ingredient a3, marks it
		// as seen and shows no interstitial.
		progress(5, 0);
		openGrid(0);
		List<String> ads = watchInterstitial();
		tapLabel(main.getString(R.string.play_btn));
		frames(20);
		assertNotNull(findTexture("a3_new"));
		assertNotNull(findLabel(main.getString(R.string.a3_unlocked)));
		assertTrue(UserManager.getInstance().getNewIngredientSeen("a3"));
		assertTrue(ads.isEmpty());
		// Back on the introduction neither closes the activity nor leaves the screen.
		main.onBackPressed();
		frames(20);
		assertFalse(main.isFinishing());
		assertNotNull(findTexture("a3_new"));
		tapLabel(main.getString(R.string.continue_btn));
		frames(20);
		seconds(3);
		assertEquals(PLAYING, status());
		assertEquals(6, this.<GameLevel>field(world, World.class, "currentLevel").getNumber());
	}

	/** No level brings a malus yet, so its screen is shown as the level list shows it for a new one. */
	@Test
	public void aNewMalusIsIntroducedThenContinueStartsTheLevel() {
		// The views are cleared and the malus screen is built by hand for A3 and level 6.
		// Registering it on the world lets its Continue start that level.
		gv.clearGeObjectViewList();
		NewMalusMenu nmm = new NewMalusMenu(gv, world);
		nmm.show(ComponentType.A3, 6);
		world.setNewMalusMenu(nmm);
		frames(100);
		assertNotNull(findTexture("sfondo_menu_malus"));
		assertNotNull(findLabel(main.getString(R.string.a3_unlocked)));
		tapLabel(main.getString(R.string.continue_btn));
		frames(20);
		seconds(3);
		assertEquals(PLAYING, status());
		assertEquals(6, this.<GameLevel>field(world, World.class, "currentLevel").getNumber());
	}

	/** The target is lowered to 0 so that a level ending untouched would be saved if it counted. */
	@Test
	public void quickSnackPlaysARandomLevelSavesNothingAndBackOnTheResultsGoesHome() {
		UserManager.getInstance().setBoosterHelp(true);
		tapLabel(main.getString(R.string.quick_snack));
		seconds(3);
		assertEquals(PLAYING, status());
		assertTrue(world.isQuickSnack());
		int n = this.<GameLevel>field(world, World.class, "currentLevel").getNumber();
		this.<PizzaScore>field(world, World.class, "score").setTargetRevenue(0);
		// Playing 95 seconds without a touch brings the results screen.
		seconds(95);
		assertNotNull(findTexture("end_level_background"));
		// Nothing was stored: the last completed level stays -1, and level n's happiness plus high
		// score is 0.
		assertEquals(-1, UserManager.getInstance().getLastLevelCompleted());
		assertEquals(0, UserManager.getInstance().getHappyness(n) + UserManager.getInstance().getHighScore(n));
		main.onBackPressed();
		frames(100);
		assertNotNull(findTexture("titolo"));
		assertNotNull(findLabel(main.getString(R.string.quick_snack)));
	}

	@Test
	public void backGoesFromGridToSetsToHomeAndThenClosesTheGame() {
		openGrid(0);
		main.onBackPressed();
		frames(100);
		assertNotNull(findTexture("set1"));
		assertNull(findTexture("level_set_next_level"));
		main.onBackPressed();
		frames(100);
		assertNotNull(findTexture("titolo"));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// The third Back, from home, finishes the activity.
		assertTrue(main.isFinishing());
	}

	/** A set opens when both (last completed + 1) / 35 and total stars / 75 reach its index. */
	@Test
	public void setsUnlockByLevelsCompletedAndStarsTogether() {
		openSets();
		// Worked cases: (68, 150) gives 69 / 35 = 1 and 150 / 75 = 2, so only set 1 opens. (69,
		// 149) gives 2 and 1, so again only set 1. (69, 150) gives 2 and 2, which opens sets 1 and
		// 2.
		assertEquals("LLLLL", locks(-1, 0));
		assertEquals("oLLLL", locks(68, 150));
		assertEquals("oLLLL", locks(69, 149));
		assertEquals("ooLLL", locks(69, 150));
		assertEquals("ooooo", locks(209, 450));
	}

	/** Levels up to the last completed show their rank, the one after it is next, the rest are locked. */
	@Test
	public void levelsUnlockUpToTheOneAfterTheLastCompleted() {
		progress(40, 75);
		openGrid(0);
		assertTrue(shows(level(35)));
		assertEquals("level_set_rank_3", texture(levelIcon(25)));
		assertEquals("level_set_rank_0", texture(levelIcon(26)));
		main.onBackPressed();
		frames(100);
		tapTexture("button_right_arrow");
		tapLabel(main.getString(R.string.play_btn));
		frames(60);
		assertEquals("level_set_rank_0", texture(levelIcon(41)));
		assertEquals("level_set_next_level", texture(levelIcon(42)));
		assertEquals("level_set_none", texture(levelIcon(43)));
		gl.tap(levelIcon(43));
		frames(10);
		assertTrue(shows(level(42)));
		gl.tap(levelIcon(41));
		frames(10);
		assertTrue(shows(level(41)));
	}

	/** Sets last_level_completed and spreads stars as 3 per level from level 0. */
	private void progress(int last, int stars) {
		UserManager um = UserManager.getInstance();
		um.setLastLevelCompleted(last);
		// Stars go 3 per level from index 0, and the last level takes the rest: 8 stars become 3,
		// 3 and 2.
		for (int i = 0; stars > 0; i++, stars -= 3)
			um.setLevelInfo(i, 1, Math.min(3, stars), 100);
	}

	/** With that progress, walks the sets 1..5 right and back: L locked, o open. */
	private String locks(int last, int stars) {
		progress(last, stars);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			tapTexture("button_right_arrow");
			sb.append(findTexture("set_disabled") != null ? 'L' : 'o');
		}
		// Walking back five times returns the carousel to where it started, so the next locks call
		// starts there too.
		for (int i = 0; i < 5; i++)
			tapTexture("button_left_arrow");
		return sb.toString();
	}

	private void openSets() {
		tapLabel(main.getString(R.string.levels));
		frames(60);
	}

	private void openGrid(int set) {
		openSets();
		for (int i = 0; i < set; i++)
			tapTexture("button_right_arrow");
		tapLabel(main.getString(R.string.play_btn));
		frames(60);
	}

	private GeObjectView levelIcon(int number) {
		// An icon's parent is the LevelSetLevel that carries its number; the result is null when
		// no visible icon has that number.
		for (GeObjectView gov : visible())
			if (gov instanceof LevelGov && ((LevelSetLevel) gov.getParent()).getNumber() == number)
				return gov;
		return null;
	}

	private String level(int number) {
		return main.getString(R.string.level_set_summary_title_prefix) + " " + number;
	}

	/** Whether a visible, non-transparent label shows the text. */
	private boolean shows(String text) {
		// screen() puts each visible, non-transparent label in quotes, so the quotes stop "Level
		// 4" from matching inside "Level 42".
		return screen().contains("\"" + text + "\"");
	}

	/** Listens to the interstitial in main's place and records what it tells. */
	private List<String> watchInterstitial() {
		final List<String> told = new ArrayList<String>();
		// This replaces MainActivity's own listener on its interstitial, which is reached through
		// the reflection helper.
		this.<InterstitialAd>field(main, MainActivity.class, "interstitial").setAdListener(new AdListener() {
			public void onReceiveAd(Ad ad) {
			}

			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			}

			public void onPresentScreen(Ad ad) {
				told.add("presented");
			}

			public void onDismissScreen(Ad ad) {
				told.add("dismissed");
			}

			public void onLeaveApplication(Ad ad) {
			}
		});
		return told;
	}
}
