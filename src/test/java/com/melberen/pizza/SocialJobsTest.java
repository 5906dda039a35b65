package com.melberen.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.melberen.christmaslegend.R;
import com.melberen.iappsociallibrary.SocialManager;
import com.melberen.iappsociallibrary.SocialManagerListener;
import com.melberen.pizza.game.graphic.LevelSelectedGov;
import com.melberen.pizza.managers.DatabaseManager;
import com.melberen.pizza.managers.SocialManagerWrapper;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.menu.LevelsMenu;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GlThread;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Facebook jobs through the game's screens (jobs J2-J6): login from the home menu and from the
 * levels summary, logout, progress sync with the game server, friends' results on the level grid,
 * invites. The player is FB user 100.
 */
public class SocialJobsTest extends GameTest {

	/**
	 * Incremented by the proxy from countLogins for each onLoginCompleted call the game's listener
	 * receives.
	 */
	private final AtomicInteger logins = new AtomicInteger();

	/** The player is FB user 100, with no friends until a test names them. */
	@Override
	public void startGame() throws Exception {
		// Set before super.startGame so they are in place as the game starts; the empty friends
		// value gives no friends.
		System.setProperty("facebook.user.id", "100");
		System.setProperty("facebook.friends", "");
		super.startGame();
	}

	/** Leaves no FB user behind for later tests. */
	@After
	public void forgetUser() {
		// Clears all three keys, whether or not the test set them.
		for (String p : new String[] {"facebook.user.id", "facebook.user.name", "facebook.friends"})
			System.clearProperty(p);
	}

	@Test
	public void homeLoginShowsSuccessThenLogoutButton() throws Exception {
		startLogin();
		// Success shows in two ways: the login label turns into logout, and a dialog titled
		// login_success_title opens.
		waitFor("logout button and dialog", () -> findLabel(main.getString(R.string.logout_fb)) != null
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.login_success_title), shadowOf(dialog).getTitle());
		assertTrue(sm().getUserInfo(false).isLoggedIn());
	}

	@Test
	public void homeLogoutAsksThenRestoresLoginButton() throws Exception {
		loginFromHome();
		tapLabel(main.getString(R.string.logout_fb));
		// Tapping logout first shows the logging-out label and a confirm dialog that names the
		// user, with cancel and logout buttons.
		assertNotNull(findLabel(main.getString(R.string.fb_logging_out)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.logged_in_as) + "Test User", shadowOf(dialog).getMessage());
		assertEquals(main.getString(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals(main.getString(R.string.logout), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(5);
		assertNotNull(findLabel(main.getString(R.string.login_fb)));
		assertFalse(sm().getUserInfo(false).isLoggedIn());
		// Logging out also clears the FB session's access token, not only the game's user info.
		assertNull(Session.getActiveSession().getAccessToken());
	}

	@Test
	public void loginAfterComingBackHomeReportsOneLogin() throws Exception {
		// Counting starts before the trip to the levels screen and back, so any login reported by
		// that trip is counted too.
		countLogins();
		tapLabel(main.getString(R.string.levels));
		frames(60);
		main.onBackPressed();
		frames(200);
		loginFromHome();
		// After settle, exactly one login must have been reported.
		settle();
		assertEquals(1, logins.get());
	}

	@Test
	public void levelsSummaryLoginOffersInviteWithoutDialog() throws Exception {
		openLevels();
		assertNull(findLabel(main.getString(R.string.level_set_summary_invite_friends_btn)));
		startLogin();
		waitFor("invite button", () -> findLabel(main.getString(R.string.level_set_summary_invite_friends_btn)) != null);
		// On the levels summary, the logging-in label is gone once the invite button shows, and no
		// dialog opens, unlike the home login.
		assertNull(findLabel(main.getString(R.string.fb_logging_in)));
		assertTrue(sm().getUserInfo(false).isLoggedIn());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loginFailsOfflineAndWithServerDown() throws Exception {
		// With Wi-Fi and mobile both down, the tap ends at the no-network dialog and the login
		// button stays.
		setConnected(false);
		tapLabel(main.getString(R.string.login_fb));
		waitFor("no network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(main.getString(R.string.nonetwork_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNotNull(findLabel(main.getString(R.string.login_fb)));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		setConnected(true);
		// With the network up but the server stopped, the attempt fails without a dialog and the
		// login button comes back.
		server.stop();
		startLogin();
		waitFor("login button back", () -> findLabel(main.getString(R.string.login_fb)) != null);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no new dialog
		assertFalse(sm().getUserInfo(false).isLoggedIn());

		// The restored button works again
		server.start(0);
		// server.start(0) takes any free port, so the iappsocial.server property is pointed at the
		// new port before logging in again.
		System.setProperty("iappsocial.server", "http://127.0.0.1:" + server.getPort() + "/");
		loginFromHome();
	}

	@Test
	public void loginWithTheLibraryNotReadyShowsTheErrorAndRestoresTheButton() throws Exception {
		// isInitialized is set false through GlThread.setField, so the library reports that it is
		// not ready.
		GlThread.setField(sm(), SocialManager.class, "isInitialized", false);
		tapLabel(main.getString(R.string.login_fb));
		waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(main.getString(R.string.login_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNotNull(findLabel(main.getString(R.string.login_fb)));
	}

	@Test
	public void serverProgressIsMergedLevelByLevel() throws Exception {
		UserManager um = UserManager.getInstance();
		// Local records: level 0 at happiness 3 and score 900, level 1 at 2 and 900, level 2 at 1
		// and 100, last completed 2.
		um.setLevelInfo(0, 9, 3, 900);
		um.setLevelInfo(1, 9, 2, 900);
		um.setLevelInfo(2, 9, 1, 100);
		um.setLastLevelCompleted(2);
		// Another device of the same FB user
		seed("100", level(0, 2, 950) + "," + level(1, 3, 800) + "," + level(2, 2, 600) + "," + level(3, 1, 400), "null");
		loginFromHome();
		// The merge is done once the last completed level moves from 2 to 3, with level 3 coming
		// from the server.
		waitFor("merge", () -> um.getLastLevelCompleted() == 3);
		assertEquals(900, um.getHighScore(0)); // happiness lower on the server: kept
		assertEquals(3, um.getHappyness(0));
		assertEquals(900, um.getHighScore(1)); // score lower on the server: kept
		assertEquals(2, um.getHappyness(1));
		assertEquals(600, um.getHighScore(2)); // both at least as good: taken
		assertEquals(2, um.getHappyness(2));
		assertEquals(400, um.getHighScore(3)); // not played here: taken
		assertEquals(1, um.getHappyness(3));
	}

	@Test
	public void queuedLevelsAreUploadedOneByOne() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance(main);
		// Two levels are queued in the local database before login.
		db.setLevel(0, 5, 2, 300);
		db.setLevel(1, 5, 1, 200);
		loginFromHome();
		// Waits for the second row to reach the server, then settles; a null first element from
		// getOneLevel shows that the queue is empty and both rows went up.
		waitFor("upload", () -> serverStatus().contains("\"level\":\"1\""));
		settle();
		assertNull(db.getOneLevel()[0]);
		assertTrue(serverStatus(), serverStatus().contains(level(0, 2, 300)));
		assertTrue(serverStatus().contains(level(1, 1, 200)));
	}

	@Test
	public void levelQueuedLaterWaitsWhileOfflineThenGoesUpOnATick() throws Exception {
		ActivityInfo ai = main.getPackageManager().getActivityInfo(main.getComponentName(), PackageManager.GET_META_DATA);
		// The activity's timer_synchro_status_delay meta-data is set to 200 before login, so the
		// status sync timer ticks within the test's waits.
		ai.metaData.putInt("timer_synchro_status_delay", 200);
		shadowOf(main.getPackageManager()).addOrUpdateActivity(ai);
		loginFromHome();
		setConnected(false);
		// Queued after login while offline, the level must not go up during the 600 ms wait; once
		// the network is back, a timer tick uploads it.
		DatabaseManager.getInstance(main).setLevel(4, 5, 2, 700);
		Thread.sleep(600);
		settle();
		assertFalse(serverStatus().contains("\"level\":\"4\""));
		setConnected(true);
		waitFor("upload", () -> serverStatus().contains(level(4, 2, 700)));
	}

	@Test
	public void friendsResultsShowOnLevelIconsAndSummary() throws Exception {
		seed("100", level(0, 2, 500), "null");
		// Friend 200 has level 0 at 100 and level 1 at 900 with a picture; the player has only
		// level 0 at 500.
		seed("200", level(0, 1, 100) + "," + level(1, 3, 900), picture());
		// Makes user 200, seeded above, the player's only friend.
		System.setProperty("facebook.friends", "200:friend.two:Friend Two");
		loginFromHome();
		waitFor("best friends", () -> bestFriends() == 1);
		openLevels();
		// Level 1 (shown "Level 2") is next: the friend's best score with the face in the summary
		assertNotNull(findLabel(main.getString(R.string.level_set_summary_title_prefix) + " 2"));
		assertNotNull(findLabel("900"));
		LevelSelectedGov lsg = field(world.getLevelsMenu(), LevelsMenu.class, "lsg");
		assertTrue(this.<GeObjectView>field(lsg, LevelSelectedGov.class, "friendIcon").isVisible());
		// With a friend's result on show, the summary offers no invite button.
		assertNull(findLabel(main.getString(R.string.level_set_summary_invite_friends_btn)));
		// Level 0, where the player leads: the friend's face over the icon
		assertNotNull(findTexture("fb_overlay"));
	}

	@Test
	public void inviteFromLevelsSummaryShowsRequestDialog() throws Exception {
		System.setProperty("facebook.friends", "200:friend.two:Friend Two");
		loginFromHome();
		openLevels();
		tapLabel(main.getString(R.string.level_set_summary_invite_friends_btn));
		// The invite opens a WebDialog, read as the latest dialog; its private parameters carry
		// the invite_message text.
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		Bundle params = field(dialog, WebDialog.class, "parameters");
		assertEquals(main.getString(R.string.invite_message), params.getString("message"));
		// By the time the tap returns, the dialog is marked completed and no longer showing.
		assertTrue(this.<Boolean>field(dialog, WebDialog.class, "completed"));
		assertFalse(dialog.isShowing());
	}

	private SocialManager sm() {
		return SocialManagerWrapper.getInstance().getSocialManager();
	}

	/** Polls cond, running the main looper and frames, for up to about 20 s. */
	private void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		// 400 tries of about 50 ms give the 20 s; each try idles the main looper and runs a frame,
		// so posted work and the game loop both move on.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			frames(1);
		}
		assertTrue(what + "\n" + screen(), cond.getAsBoolean());
	}

	/**
	 * Taps the FB login button and waits for its logging-in state without running the main looper,
	 * which would carry the attempt on: the levels panel starts on a frame, the home menu on its
	 * 750 ms timer.
	 */
	private void startLogin() throws InterruptedException {
		gl.tap(findLabel(main.getString(R.string.login_fb)));
		// The first three tries run a frame, which starts the levels-panel login; later tries only
		// sleep while the home menu's timer fires; 100 tries come to about 5 s.
		for (int i = 0; i < 100 && findLabel(main.getString(R.string.fb_logging_in)) == null; i++) {
			if (i < 3)
				frames(1);
			else
				Thread.sleep(50);
		}
		assertNotNull(findLabel(main.getString(R.string.fb_logging_in)));
	}

	/** Counts in logins the login results, success or failure, that the library reports to the game. */
	private void countLogins() {
		SocialManagerListener game = field(sm(), SocialManager.class, "callback");
		// Replaces the library's callback with a proxy that counts onLoginCompleted and forwards
		// every call, with its arguments, to the game's listener, so the game behaves as before.
		GlThread.setField(sm(), SocialManager.class, "callback", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SocialManagerListener.class}, (proxy, m, args) -> {
					if (m.getName().equals("onLoginCompleted"))
						logins.incrementAndGet();
					return m.invoke(game, args);
				}));
	}

	private void setConnected(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi and mobile are both set, so while off no network type reports connected.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	private void loginFromHome() throws InterruptedException {
		startLogin();
		waitFor("logout button", () -> findLabel(main.getString(R.string.logout_fb)) != null);
	}

	private int bestFriends() {
		try {
			// Any exception from getBestFriends is rethrown unchecked, so the call fits inside a
			// BooleanSupplier.
			return sm().getBestFriends().size();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A status entry as the game writes it. */
	private static String level(int level, int happyness, int hscore) {
		// served is always 5, and the tests compare only level, happiness and score; level(0, 2,
		// 300) gives {"level":"0","served":"5","happyness":"2","hscore":"300"}.
		return "{\"level\":\"" + level + "\",\"served\":\"5\",\"happyness\":\"" + happyness + "\",\"hscore\":\"" + hscore + "\"}";
	}

	/** Registers uid on the server and posts its status, as another device would. */
	private void seed(String uid, String levels, String picture) throws IOException {
		// The register reply carries the new access key between access_key tags, and the regex
		// keeps only what lies between them.
		String key = post("<action>register</action><username>" + uid + "</username><name>u" + uid + "</name>")
				.replaceAll(".*<access_key>(.*)</access_key>.*", "$1");
		// The levels go up as a JSON array in the s element, along with name and picture; a
		// picture of "null" is sent as that word.
		post("<action>setStatus</action><username>" + uid + "</username><access_key>" + key + "</access_key><s>[" + levels
				+ "]</s><name>User " + uid + "</name><picture>" + picture + "</picture>");
	}

	/** The player's status on the server, read with the game's own access key. */
	private String serverStatus() {
		try {
			// Uses the key the game received at login, so this works only once the player is
			// logged in.
			return post("<action>getStatus</action><username>100</username><access_key>" + sm().getUserInfo(false).getAccessKey()
					+ "</access_key>");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String post(String request) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("<request>" + request + "</request>").getBytes(StandardCharsets.UTF_8));
		// The reply's &quot; entities are turned back into quotes, so contains checks can match
		// strings built by level().
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("&quot;", "\"");
	}

	/** A small PNG in Base64, the form the server hands out friends' pictures in. */
	private static String picture() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 8 × 8 RGB image with every pixel zero.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}
}
