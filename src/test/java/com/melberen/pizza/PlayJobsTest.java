/*
 * Plays levels through shelf touches and the GameTest clock helpers, then checks the result
 * through UserManager and the World's private state: neededComponents, availableComponents,
 * currentPhase, ordersSequence and score. make and pick find a component's clickable shelf view
 * with icon and touch it. serve builds a whole order from needed(0) and needed(1), adds bonus sets
 * through bonus, and taps serve; endLevel waits for the results screen. The data tests edit the
 * shared DataManager tables in place and restore them in finally blocks. Levels are 0-based
 * indexes that the screens show one higher.
 */
package com.melberen.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.melberen.christmaslegend.R;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.pizza.game.logic.Component;
import com.melberen.pizza.game.logic.ConstructionOrder;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.game.logic.Manufacture;
import com.melberen.pizza.game.logic.Phase;
import com.melberen.pizza.game.logic.PizzaScore;
import com.melberen.pizza.hud.ComponentsHud;
import com.melberen.pizza.managers.DataManager;
import com.melberen.pizza.managers.DatabaseManager;
import com.melberen.pizza.managers.LevelLoader;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.managers.enums.ComponentType;

import it.valdatra.restartengine.GeObjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Playing a level (jobs J13-J16, J24, J25) by touches, from the level list to the end-of-level
 * results, then the rules they rest on: score and happiness, the ordered base, the level database
 * and LevelLoader's errors.
 */
public class PlayJobsTest extends GameTest {
	/**
	 * Bonus set prefixes, in the order serve(n) uses them: serve(2) adds puntale and then vaso,
	 * and any n above 3 runs off the array.
	 */
	private static final String[] BONUS_SETS = {"puntale", "vaso", "luci"};

	@Test
	public void assembleAnOrderWithDessertAndDrink() {
		play(30);
		// Level 30's first order has a one-tree base, then six tops that include a dessert and a
		// drink.
		assertEquals("[albero1]", needed(0).toString());
		assertEquals("[b1, a3, c1, b2, dolce1, drink1]", needed(1).toString());
		make("albero1");
		assertEquals(1, phase());
		// The tops are picked out of recipe order and still complete phase 1, unlike the base in
		// theBaseIsBuiltInRecipeOrder.
		make("drink1", "b2", "dolce1", "b1", "a3", "c1");
		until(() -> phase() == 2);
		assertNotNull(findTexture("serve"));
		for (String s : new String[] {"albero1", "c1", "dolce1", "drink1"})
			assertNotNull(s + " not plated", findTexture(s));
	}

	/** The shelf holds only the current phase's icons, on cells its grid marks taken. */
	@Test
	public void theShelfHoldsOnlyThePhasesIcons() {
		play(0);
		make("albero1");
		until(() -> phase() == 1 && status() == 10);
		ComponentsHud hud = field(world, World.class, "hud");
		List<Component> shelf = field(world, World.class, "availableComponents");
		assertEquals(shelf.size(), hud.getGraphicalElements().size());
		for (Component c : shelf)
			assertFalse(c.getType().getName() + " shown free", hud.getGrid().isCellFree(c.getPosition()));
	}

	@Test
	public void aWrongItemShowsTheCrossAndHintsThenTheSameOrderAgain() {
		play(84);
		// With two orders to choose from, finding the same order index after the mistake shows
		// that the mistake replays the order.
		assertEquals(2, this.<GameLevel>field(world, World.class, "currentLevel").getOrdersCount());
		int order = order();
		List<String> tops = needed(1);
		make(needed(0).get(0));
		make(tops.get(0));
		String wrong = null;
		// The last enabled shelf component that is not among the needed tops becomes the wrong
		// pick.
		for (Component c : this.<List<Component>>field(world, World.class, "availableComponents"))
			if (c.isEnable() && !tops.contains(c.getType().getName()))
				wrong = c.getType().getName();
		pick(wrong);
		GeObjectView cross = field(world, World.class, "cross");
		assertTrue(cross.isVisible());
		assertEquals("x", texture(cross));
		// One top is already placed, so the hints circle the rest; with four tops, three circles
		// show.
		assertEquals(tops.size() - 1, count("cerchio_solution"));
		until(() -> status() == 10);
		frames(2);
		assertEquals(0, phase());
		// The same order index, the same tops, a cleared table and the base icon back on the
		// shelf: the order restarts from phase 0.
		assertEquals(order, order());
		assertEquals(tops, needed(1));
		assertNull("table not cleared", findTexture(tops.get(0)));
		assertNotNull(findTexture(needed(0).get(0) + "_icon"));
	}

	@Test
	public void aBonusCheersTheCustomerAndTakesItsSet() {
		play(0);
		// Level 0's first order is base albero1 with tops a2, a1 and b1; once it is made, mood_0
		// appears before any bonus.
		make("albero1", "a2", "a1", "b1");
		until(() -> findTexture("mood_0") != null);
		String puntale = bonus("puntale");
		// Each bonus from a fresh set raises the mood texture by one: puntale gives mood_1, and
		// vaso then gives mood_2.
		make(puntale.replace("_icon", ""));
		assertNotNull(findTexture("mood_1"));
		frames(30);
		assertNotNull("not greyed", findTexture(puntale.replace("_icon", "_icon_gray")));
		// Touching the greyed icon of a set already used leaves the mood at mood_1, so a set
		// counts only once per order.
		touch(findTexture(puntale.replace("_icon", "_icon_gray")));
		frames(40);
		assertNotNull("a used set counts twice", findTexture("mood_1"));
		make(bonus("vaso").replace("_icon", ""));
		assertNotNull("other sets stay open", findTexture("mood_2"));
	}

	@Test
	public void servingAddsRevenueAndLoadsTheNextOrder() {
		play(0);
		make("albero1", "a2", "a1", "b1");
		until(() -> findTexture("serve") != null);
		tapTexture("serve");
		until(() -> status() == 10);
		// Four components at 3 each give 4 × 3 = 12 revenue, which also shows as the label "12".
		assertEquals(12, score().getRevenue());
		assertEquals(1, score().getOrdersServed());
		assertNotNull(findLabel("12"));
		assertEquals(0, phase());
		assertNull(findTexture("serve"));
		assertNull("table not cleared", findTexture("albero1"));
		until(() -> findTexture("albero1_icon") != null);
	}

	@Test
	public void theLevelClockEndsTheLevel() {
		play(0);
		// After 85 s the game-over message is not yet up; until then keeps running the clock until
		// it appears.
		seconds(85);
		assertNull(findLabel(main.getString(R.string.game_over_msg)));
		until(() -> findLabel(main.getString(R.string.game_over_msg)) != null);
		until(() -> findTexture("end_puls_play") != null);
		frames(300);
		assertNotNull(findTexture("end_ko"));
		assertNotNull(findTexture("end_try_again"));
		assertNull("share shown for a missed target", findTexture("end_puls_share"));
		// Still -1: a missed target records no level as completed.
		assertEquals(-1, UserManager.getInstance().getLastLevelCompleted());
	}

	@Test
	public void anOrderRunningOutIsLost() {
		play(0);
		make("albero1");
		// 37 s after the base, with the tops untouched, the order is still in phase 1 and not yet
		// lost.
		seconds(37);
		assertNull(findLabel(main.getString(R.string.order_lost_msg)));
		assertEquals(1, phase());
		until(() -> findLabel(main.getString(R.string.order_lost_msg)) != null);
		until(() -> status() == 10);
		frames(2);
		assertEquals(0, phase());
		// A lost order earns nothing, so revenue stays 0.
		assertEquals(0, score().getRevenue());
		assertNull("table not cleared", findTexture("albero1"));
	}

	@Test
	public void passingALevelUnlocksTheNextAndKeepsTheBests() {
		UserManager um = UserManager.getInstance();
		// Stored bests before play: 1 served, happiness 3, score 20.
		um.setLevelInfo(0, 1, 3, 20);
		play(0);
		for (int i = 0; i < 3; i++)
			serve(1);
		// Three orders at 12 give 36, which beats 20, and 3 served beats 1; one bonus per order
		// gives moods 1, 1, 1, below the stored 3, so happiness keeps 3.
		endLevel();
		assertEquals(0, um.getLastLevelCompleted());
		assertEquals(3, um.getNOrderServed(0));
		assertEquals(3, um.getHappyness(0));
		assertEquals(36, um.getHighScore(0));
		// The same result also lands as a queued row in the social table, with the columns in the
		// same order.
		Cursor row = DatabaseManager.getInstance(main).getReadableDatabase()
				.rawQuery("SELECT served, happyness, hscore FROM social WHERE level = 0", null);
		assertTrue("no row queued", row.moveToNext());
		assertEquals("3 3 36", row.getInt(0) + " " + row.getInt(1) + " " + row.getInt(2));
		row.close();
		tapTexture("end_puls_play");
		until(() -> findTexture("background_levels_menu") != null);
		frames(60);
		// Level index 1 is now open and labelled "Level 2".
		assertNotNull(findLabel("Level 2"));
		assertNotNull(findTexture("level_set_next_level"));
	}

	@Test
	public void theResultsShowTheRankAndTheRatePromptComes() {
		SharedPreferences rate = main.getSharedPreferences(Constants.FILENAMERATING, Context.MODE_PRIVATE);
		// The rate count starts at 4, so this level end brings the prompt on the fifth call, and
		// the count reads 5 afterwards.
		rate.edit().putInt(Constants.REQUEST_CHECK_RATE, 4).commit();
		play(0);
		serve(3);
		serve(3);
		serve(0);
		endLevel();
		// Moods 3, 3 and 0 average 2, so end_happy_0 to end_happy_2 show but not end_happy_3;
		// three orders at 12 read "36/36".
		assertNotNull(findTexture("end_ok"));
		for (int h = 0; h <= 2; h++)
			assertNotNull("end_happy_" + h, findTexture("end_happy_" + h));
		assertNull(findTexture("end_happy_3"));
		assertNotNull(findLabel("36/36"));
		assertEquals(5, rate.getInt(Constants.REQUEST_CHECK_RATE, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals(main.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
		dialog.dismiss();
		tapTexture("end_puls_play");
		until(() -> findTexture("background_levels_menu") != null);
	}

	@Test
	public void shareNamesTheLevelAlsoAfterARestart() {
		UserManager.getInstance().setLastLevelCompleted(0);
		// With level 0 completed, level index 1 opens; the share text fills {LEV} with "2", its
		// shown number, even after the pause-menu reset.
		play(1);
		tapTexture("pausa");
		tapTexture("pause_reset");
		until(() -> status() == 10);
		for (int i = 0; i < 3; i++)
			serve(0);
		endLevel();
		tapTexture("end_puls_share");
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(main.getString(R.string.end_level_share_level_completed).replace("{LEV}", "2"),
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Revenue is 3 per component (sides included) per order; happiness is the rounded mean mood. */
	@Test
	public void scoreAndHappinessFollowTheServedOrders() {
		// Level 30's order has 7 components, albero1 and six tops, so each serve adds 7 × 3 = 21,
		// giving 21, 42 and 63.
		play(30);
		serve(3);
		assertEquals(21, score().getRevenue());
		assertEquals(3, score().getHappyness());
		assertNotNull(findTexture("score_happyness_3"));
		serve(0);
		// Moods 3 and 0 average 1.5, which rounds to 2; moods 3, 0 and 0 average 1.
		assertEquals(2, score().getHappyness());
		// At 42 the win foreground is not yet shown; it appears at 63.
		assertNull(findTexture("score_foreground_win"));
		serve(0);
		assertEquals(63, score().getRevenue());
		assertEquals(1, score().getHappyness());
		assertNotNull(findLabel("63"));
		assertNotNull(findTexture("score_foreground_win"));
		// Each served order counts once in pizzas, cakes and drinks.
		assertEquals(3, score().getPizzas());
		assertEquals(3, score().getCakes());
		assertEquals(3, score().getDrinks());
	}

	/** A base of two trees must be built in its order; checkSequence rejects the second first. */
	@Test
	public void theBaseIsBuiltInRecipeOrder() {
		// DataManager is a shared instance, so the edited SET_BASE_03 line goes back in finally;
		// otherwise later tests would load the two-tree base.
		HashMap<String, String> m = field(DataManager.getInstance(), DataManager.class, "manufactures");
		String keep = m.get("SET_BASE_03");
		m.put("SET_BASE_03", "SET_BASE_03,TYPE_P,40,0,SET_PS_01(albero1 albero3),SET_BASE_03(a2 a1 b1)");
		try {
			UserManager.getInstance().setLastLevelCompleted(0);
			play(1);
			// Picking the second tree first is rejected with the cross, and the phase falls back
			// to 0.
			pick("albero3");
			assertNotNull(findTexture("x"));
			until(() -> status() == 10);
			assertEquals(0, phase());
			make("albero1", "albero3");
			until(() -> phase() == 1);
		} finally {
			m.put("SET_BASE_03", keep);
		}
	}

	/** Every level loads and each needed component is an enabled shelf entry of its phase's set. */
	@Test
	public void everyLevelLoadsAndItsOrdersCanBeMade() {
		// Levels 0 to 209 are loaded; loadLevel(210) returning null in
		// levelLoaderAnswersNullForBadData marks the end.
		for (int n = 0; n < 210; n++) {
			GameLevel level = LevelLoader.getInstance().loadLevel(n);
			assertNotNull("level " + n, level);
			for (int i = 0; i < level.getRandomsCardinal().size(); i++)
				assertTrue(level.getRandomsCardinal().get(i) <= level.getRandomsComponents().get(i).getComponents().size());
			for (int o = 0; o < level.getOrdersCount(); o++) {
				ConstructionOrder order = level.getOrderAtIndex(o);
				assertFalse(order.getManufactures().isEmpty());
				for (Manufacture m : order.getManufactures())
					for (int p = 0; p < 2; p++) {
						Phase phase = m.getPhaseAtIndex(p);
						if (phase == null)
							continue;
						for (ComponentType c : phase.getComponents()) {
							// indexOf gives -1 for a component that is not in the set, which fails
							// the check, as does an entry that is disabled.
							int e = phase.getSet().getComponents().indexOf(c);
							assertTrue("level " + n + " " + c.getName(), e >= 0 && phase.getSet().getEnables().get(e));
						}
					}
			}
		}
	}

	@Test
	public void levelLoaderAnswersNullForBadData() {
		String[] levels = field(DataManager.getInstance(), DataManager.class, "levels");
		HashMap<String, String> m = field(DataManager.getInstance(), DataManager.class, "manufactures");
		// head is a complete level line up to its order list; each case below appends its own
		// order list.
		String keep = levels[0], head = "Level 1,90,36,1,2,3,1.0,1.0,[SET_BONUS_LUCI 1],";
		// BAD_SET names the set SET_PS_99 and BAD_COMPONENT names the component zz; levels that
		// use either must load as null.
		m.put("BAD_SET", "BAD_SET,TYPE_P,40,0,SET_PS_99(albero1),SET_BASE_03(a1)");
		m.put("BAD_COMPONENT", "BAD_COMPONENT,TYPE_P,40,0,SET_PS_01(albero1),SET_BASE_03(a1 zz)");
		try {
			levels[0] = head + "(SET_BASE_03 SET_DRINK_01)";
			// A valid order list of two entries loads.
			assertNotNull(LevelLoader.getInstance().loadLevel(0));
			levels[0] = "Level 1,90,36,1,2,3,1.0,1.0,[SET_BONUS_LUCI 1] [SET_BONUS_VASI 2],(SET_BASE_03)";
			// Two bracketed bonus entries give the draw counts [1, 2].
			assertEquals("[1, 2]", LevelLoader.getInstance().loadLevel(0).getRandomsCardinal().toString());
			// The bad lines, in turn: no order list, a word where the second field holds a number,
			// k in the eighth field, an unknown bonus set, an unknown manufacture NO_SUCH, and the
			// two bad manufactures.
			for (String bad : new String[] {"Level 1,90,36,1,2,3,1.0,1.0,[SET_BONUS_LUCI 1]",
					"Level 1,ninety,36,1,2,3,1.0,1.0,[SET_BONUS_LUCI 1],(SET_BASE_03)",
					"Level 1,90,36,1,2,3,1.0,k,[SET_BONUS_LUCI 1],(SET_BASE_03)",
					"Level 1,90,36,1,2,3,1.0,1.0,[SET_BONUS_NONE 1],(SET_BASE_03)", head + "(SET_BASE_03 NO_SUCH)",
					head + "(BAD_SET)", head + "(BAD_COMPONENT)"}) {
				levels[0] = bad;
				assertNull(bad, LevelLoader.getInstance().loadLevel(0));
			}
		} finally {
			// The shared level line and map entries are restored even when an assertion fails, so
			// later tests load the real level 1.
			levels[0] = keep;
			m.remove("BAD_SET");
			m.remove("BAD_COMPONENT");
		}
		assertNull(LevelLoader.getInstance().loadLevel(210));
	}

	/** checkRate: the first prompt after 5 calls, "later" asks again 10 calls on, "never" stops. */
	@Test
	public void theRatePromptFollowsItsCount() {
		for (int i = 1; i <= 15; i++) {
			main.checkRate();
			frames(1);
			// After each call, one frame lets a prompt appear; the reset below clears it, so the
			// next call sees null unless a new prompt shows.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("call " + i, i == 5 || i == 15, d != null);
			if (d != null) {
				// Call 5 answers with the neutral button, which brings the prompt back 10 calls
				// later at 15; call 15 answers negative, and the 12 calls after it show nothing.
				d.getButton(i == 5 ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE).performClick();
				frames(1);
				ShadowAlertDialog.reset();
			}
		}
		for (int i = 0; i < 12; i++)
			main.checkRate();
		frames(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Taps each enabled shelf icon once the shelf takes touches, then plays the pick. */
	private void make(String... names) {
		for (String name : names) {
			pick(name);
			frames(38);
		}
	}

	/**
	 * Touches the shelf icon a little off its centre: the shrunk copies of the previous shelf stay
	 * in front as zero-width views on their cells' centre lines.
	 */
	private void pick(String name) {
		until(() -> status() == 10 && icon(name) != null);
		touch(icon(name));
	}

	private void touch(GeObjectView gov) {
		float[] p = gl.screenCentre(gov);
		gl.touch(p[0] + 4, p[1] + 4);
		frames(2);
	}

	/** The shelf's clickable view of that component, or null. */
	private GeObjectView icon(String name) {
		for (Component c : this.<List<Component>>field(world, World.class, "availableComponents"))
			if (c.getType().getName().equals(name) && this.<Boolean>field(c, Component.class, "clickable"))
				return c.getGovList().get(0);
		return null;
	}

	/** Makes the current order, adds bonuses of that many sets, serves it and waits for the next. */
	private void serve(int bonuses) {
		// The served count is kept so the check after the serve tap can require exactly one more.
		int served = score().getOrdersServed();
		List<String> tops = needed(1);
		make(needed(0).toArray(new String[0]));
		make(tops.toArray(new String[0]));
		until(() -> findTexture("serve") != null && status() == 10);
		for (int i = 0; i < bonuses; i++)
			make(bonus(BONUS_SETS[i]).replace("_icon", ""));
		tapTexture("serve");
		assertEquals(served + 1, score().getOrdersServed());
		until(() -> status() == 10 && phase() == 0);
	}

	/** Runs out the level clock until the end-of-level buttons have come in. */
	private void endLevel() {
		until(() -> findTexture("end_puls_play") != null);
		frames(300);
	}

	/** The shown shelf icon of the bonus set with that name prefix. */
	private String bonus(String set) {
		for (GeObjectView gov : visible())
			if (texture(gov) != null && texture(gov).matches(set + "\\d_icon"))
				return texture(gov);
		throw new AssertionError("no " + set + " on the shelf:\n" + screen());
	}

	/** Names of the current order's needed components of a phase, in recipe order. */
	private List<String> needed(int phase) {
		List<String> out = new ArrayList<String>();
		// The World keeps the needed components in a map keyed by phase: 0 for the base, 1 for the
		// tops.
		HashMap<Integer, ArrayList<Component>> needed = field(world, World.class, "neededComponents");
		for (Component c : needed.get(phase))
			out.add(c.getType().getName());
		return out;
	}

	private int count(String texture) {
		int n = 0;
		for (GeObjectView gov : visible())
			if (texture.equals(texture(gov)))
				n++;
		return n;
	}

	private int order() {
		// ordersSequence maps the play position currentOrder to an order index, which is what the
		// wrong-item test compares.
		return this.<int[]>field(world, World.class, "ordersSequence")[this.<Integer>field(world, World.class, "currentOrder")];
	}

	private int phase() {
		return this.<Integer>field(world, World.class, "currentPhase");
	}

	private PizzaScore score() {
		return field(world, World.class, "score");
	}
}
