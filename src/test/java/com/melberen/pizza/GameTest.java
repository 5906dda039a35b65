package com.melberen.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;
import com.melberen.christmaslegend.R;
import com.melberen.iappsociallibrary.server.GameServer;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.managers.DatabaseManager;
import com.melberen.pizza.managers.UserManager;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRenderer;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.GlThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * Runs the game as its host does: the game-server stand-in on 127.0.0.1, MainActivity launched
 * by Robolectric, and the GL thread played by GlThread, with touches at screen points. Each test
 * starts as a fresh install: no Facebook session and empty game and library databases, whose
 * singletons would otherwise keep an earlier test's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class GameTest {
	protected static final int WIDTH = 480, HEIGHT = 800;
	/** World's statuses. */
	protected static final int PLAYING = 10, STARTING = 20, PAUSE = 90, BUYING = 100, HELPING = 110;
	protected GameServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;
	protected World world;
	protected GeView gv;
	protected GlThread gl;

	@Before
	public void startGame() throws Exception {
		Session.setActiveSession(null);
		// A tracker that follows the active session stays in the stand-in's static list: an earlier game's would log in too
		this.<List<?>>field(null, Session.class, "activeCallbacks").clear();
		for (Class<?> c : new Class<?>[] {DatabaseManager.class, com.melberen.iappsociallibrary.DatabaseManager.class})
			GlThread.setField(null, Class.forName(c.getName() + "$DatabaseManagerHolder"), "INSTANCE", null);
		server = new GameServer();
		server.start(0);
		System.setProperty("iappsocial.server", "http://127.0.0.1:" + server.getPort() + "/");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		world = main.getWorld();
		gv = (GeView) main.findViewById(R.id.gameViewGL);
		gl = new GlThread(gv).start(WIDTH, HEIGHT);
		frames(100);
	}

	/** Lets social replies arrive, then stops World's sync timers so that none runs into the next test. */
	@After
	public void stopGame() throws Exception {
		settle();
		for (String name : new String[] {"timerSynchroStatus", "timerSynchroFriends"}) {
			Timer timer = field(world, World.class, name);
			if (timer != null)
				timer.cancel();
			// A reply still on its way then schedules nothing.
			GlThread.setField(world, World.class, name, null);
		}
		server.stop();
	}

	/** n frames 20 ms apart, the main looper idled between them. */
	protected void frames(int n) {
		gl.frame(n);
	}

	/** Moves the clock by seconds, one frame every 20 ms. */
	protected void seconds(double s) {
		frames((int) (s * 50));
	}

	/** Waits for the loader threads' replies (social calls) and runs what they post. */
	protected void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			frames(2);
		}
	}

	protected int status() {
		return this.<Integer>field(world, World.class, "worldStatus");
	}

	/** Plays frames until done, at most 150 s of game time. */
	protected void until(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out; screen:\n" + screen(), i < 7500);
			frames(1);
		}
	}

	/** Home Levels, then the shown set's Play: the level grid with its summary. */
	protected void openLevels() {
		tapLabel(main.getString(R.string.levels));
		frames(60);
		tapLabel(main.getString(R.string.play_btn));
		frames(60);
	}

	/**
	 * Starts level n as a player does: progress up to n - 1 stored, home Levels, the set's Play,
	 * the level list's Play (n preselected), Continue past an introduction.
	 */
	protected void play(int n) {
		UserManager um = UserManager.getInstance();
		if (n > um.getLastLevelCompleted() + 1) {
			um.setLastLevelCompleted(n - 1);
			for (int i = 0; i < n; i++)
				um.setLevelInfo(i, 3, 3, 36);
		}
		um.setLastSetVisited(n / 35);
		openLevels();
		assertNotNull(findLabel("Level " + (n + 1)));
		tapLabel(main.getString(R.string.play_btn));
		until(() -> status() == PLAYING || findLabel(main.getString(R.string.continue_btn)) != null);
		if (status() != PLAYING) {
			frames(60);
			tapLabel(main.getString(R.string.continue_btn));
			until(() -> status() == PLAYING);
		}
		assertEquals(n, this.<GameLevel>field(world, World.class, "currentLevel").getNumber());
	}

	/** Every visible view, depth first, as the renderer draws them. */
	protected List<GeObjectView> visible() {
		List<GeObjectView> out = new ArrayList<GeObjectView>();
		collect(this.<List<GeObjectView>>field(field(gv, GeView.class, "render"), GeRenderer.class, "govList"), out);
		return out;
	}

	private void collect(List<GeObjectView> lst, List<GeObjectView> out) {
		synchronized (lst) {
			for (GeObjectView gov : lst)
				if (gov.isVisible()) {
					out.add(gov);
					collect(gov.getSubGovList(), out);
				}
		}
	}

	/** The resource name of a view's texture, or null. */
	protected String texture(GeObjectView gov) {
		Integer id = gov.getTextureResource();
		return id == null || id == 0 ? null : main.getResources().getResourceEntryName(id);
	}

	/** The last visible view showing the texture, or null. */
	protected GeObjectView findTexture(String name) {
		GeObjectView found = null;
		for (GeObjectView gov : visible())
			if (name.equals(texture(gov)))
				found = gov;
		return found;
	}

	/** The last visible view with a label of that text, or null. */
	protected GeObjectView findLabel(String text) {
		GeObjectView found = null;
		for (GeObjectView gov : visible())
			for (GeLabel l : gov.getLabels())
				if (text.equals(l.getText()))
					found = gov;
		return found;
	}

	/** Taps the visible view with that texture, then plays frames for its effect. */
	protected void tapTexture(String name) {
		GeObjectView gov = findTexture(name);
		assertNotNull("nothing shows " + name, gov);
		gl.tap(gov);
		frames(40);
	}

	/** Taps the visible view labelled text, then plays frames for its effect. */
	protected void tapLabel(String text) {
		GeObjectView gov = findLabel(text);
		assertNotNull("no label " + text, gov);
		gl.tap(gov);
		frames(40);
	}

	/** What the screen shows: each visible view's texture name and its labels' texts. */
	protected String screen() {
		StringBuilder sb = new StringBuilder();
		for (GeObjectView gov : visible()) {
			String t = texture(gov);
			StringBuilder labels = new StringBuilder();
			for (GeLabel l : gov.getLabels())
				if (l.getText() != null && l.getText().length() > 0 && l.getColor()[3] > 0)
					labels.append(" \"").append(l.getText()).append('"');
			if (t != null || labels.length() > 0)
				sb.append(t == null ? "-" : t).append(labels).append('\n');
		}
		return sb.toString();
	}

	protected <T> T field(Object o, Class<?> c, String name) {
		return GlThread.field(o, c, name);
	}
}
