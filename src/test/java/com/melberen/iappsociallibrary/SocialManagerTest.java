/*
 * Drives SocialManager through its public calls against a local GameServer, with the Facebook
 * user, the friend list and the server address given as system properties before each call. Every
 * listener callback is stored as an event in a synchronized list. await polls that list while
 * idling the Robolectric main looper, so a test makes a call, waits for the callback of that name
 * and checks whether it is ACK or NACK. Each test gets a fresh server and SocialManager. tearDown
 * stops the server, so a test that stops it starts one again before it returns.
 */
package com.melberen.iappsociallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.melberen.iappsociallibrary.constants.Constants.DataType;
import com.melberen.iappsociallibrary.constants.Constants.Result;
import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.logic.Gift;
import com.melberen.iappsociallibrary.logic.LeaderboardEntry;
import com.melberen.iappsociallibrary.logic.SocialLibraryError;
import com.melberen.iappsociallibrary.logic.SocialLibraryError.ErrorCode;
import com.melberen.iappsociallibrary.logic.UserInfo;
import com.melberen.iappsociallibrary.server.GameServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each job of the library through SocialManager, as the game calls it, against the Facebook and
 * game server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

	private GameServer server;
	private SocialManager sm;
	/**
	 * Callbacks can come from threads other than the test's, so the list is synchronized; await
	 * also locks it by hand because iterating a synchronizedList needs the caller to hold its
	 * lock.
	 */
	private final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

	/** Records every callback as {name, result, error, extra}. */
	private final SocialManagerListener recorder = new SocialManagerListener() {
		public void onLoginCompleted(Result r, SocialLibraryError e) { events.add(new Object[]{"login", r, e, null}); }
		public void onLogoutCompleted(Result r, SocialLibraryError e) { events.add(new Object[]{"logout", r, e, null}); }
		public void onStatusCompleted(Result r, SocialLibraryError e) { events.add(new Object[]{"setStatus", r, e, null}); }
		public void onPingCompleted(Result r, SocialLibraryError e) { events.add(new Object[]{"ping", r, e, null}); }
		public void onInviteFriendsCompleted(Result r, SocialLibraryError e, ArrayList<String> ids) { events.add(new Object[]{"invite", r, e, ids}); }
		public void onSendGiftCompleted(Result r, SocialLibraryError e) { events.add(new Object[]{"sendGift", r, e, null}); }
		public void onGiftReceivedCompleted(Result r, SocialLibraryError e) { events.add(new Object[]{"giftReceived", r, e, null}); }
		// Data callbacks are keyed by the DataType's enum name, so await("STATUS", ...) matches a
		// status update and await("GIFTS", ...) a gift list.
		public void onDataChanged(Result r, DataType t, SocialLibraryError e) { events.add(new Object[]{t.name(), r, e, null}); }
	};

	@Before
	public void setUp() throws Exception {
		server = new GameServer();
		// Port 0 lets the server take any free port; getPort then gives the address that the
		// library reads from the iappsocial.server property.
		server.start(0);
		System.setProperty("iappsocial.server", "http://127.0.0.1:" + server.getPort() + "/");
		System.setProperty("facebook.friends", "200:friend.two:Friend Two,300:friend.three:Friend Three");
		// The stand-in session outlives a test, like the SDK's active session
		Session.setActiveSession(null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sm = new SocialManager(null, activity, recorder);
		sm.init();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits for the next callback of that name, idling the main looper meanwhile; asserts its result. */
	private Object[] await(String name, Result expected) throws InterruptedException {
		// 500 rounds with a 20 ms sleep give about ten seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			// Idling runs whatever was posted to the main thread, which is where queued callbacks
			// get delivered.
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (events) {
				for (Object[] e : events) {
					if (e[0].equals(name)) {
						// Removing the matched event means a later await for the same name waits
						// for a new callback instead of finding this one again; the loop returns
						// at once, so the removal doesn't disturb the iteration.
						events.remove(e);
						// The message carries the error object, so a wrong result shows its
						// reason.
						assertEquals(name + " " + e[2], expected, e[1]);
						return e;
					}
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + name + " callback");
	}

	private void login(String id) throws Exception {
		// The Facebook user is picked through these properties, so logging in again with another
		// id switches the current player; the multi-player tests rely on this.
		System.setProperty("facebook.user.id", id);
		System.setProperty("facebook.user.name", "User " + id);
		System.setProperty("facebook.user.username", "user." + id);
		sm.login();
		await("login", Result.ACK);
	}

	private void setStatus(String level, String hscore) throws Exception {
		// setStatus answers true when the call is accepted; whether the upload succeeded only
		// arrives later through the setStatus callback.
		assertTrue(sm.setStatus("[{\"level\":\"" + level + "\",\"served\":\"3\",\"happyness\":\"2\",\"hscore\":\"" + hscore + "\"}]"));
		await("setStatus", Result.ACK);
	}

	/** Points the library at a server that answers every request with that reply. */
	private void serverAnswers(final String reply) throws Exception {
		// The replacement server gets a new port, so the property has to be pointed at it again.
		server.stop();
		server = new GameServer() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, reply.length());
				exchange.getResponseBody().write(reply.getBytes(StandardCharsets.UTF_8));
				exchange.close();
			}
		};
		server.start(0);
		System.setProperty("iappsocial.server", "http://127.0.0.1:" + server.getPort() + "/");
	}

	@Test
	public void loginRegistersThenLogoutEndsIt() throws Exception {
		login("100");
		UserInfo ui = sm.getUserInfo(false);
		assertTrue(ui.isLoggedIn());
		assertNotNull(ui.getAccessKey());
		assertEquals(Arrays.asList("100", "User 100", "user.100"), Arrays.asList(ui.getId(), ui.getName(), ui.getUsername()));

		assertTrue(sm.logout());
		// logout asks for confirmation in an alert dialog, and it completes only after the
		// positive button is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("logout", Result.ACK);
		assertFalse(ui.isLoggedIn());
		// Once logged out, updateData refuses at once and returns false.
		assertFalse(sm.updateData(DataType.STATUS));
	}

	@Test
	public void statusIsUploadedAndDownloadedLevelByLevel() throws Exception {
		login("100");
		assertTrue(sm.updateData(DataType.STATUS));
		await("STATUS", Result.ACK);
		// A user with no uploads gets an empty array back.
		assertEquals("[]", sm.getStatus());

		setStatus("1", "40");
		setStatus("2", "70");
		// Uploading level 1 again replaces its entry. After three uploads the download holds two
		// levels: level 1 first with hscore 90, then level 2.
		setStatus("1", "90");
		sm.updateData(DataType.STATUS);
		await("STATUS", Result.ACK);
		JSONArray status = new JSONArray(sm.getStatus());
		assertEquals(2, status.length());
		assertEquals("90", status.getJSONObject(0).getString("hscore"));
		assertEquals("2", status.getJSONObject(1).getString("level"));
	}

	@Test
	public void friendsResultsAndLeaderboardComeFromOtherPlayers() throws Exception {
		// Player 200 plays first so that a status exists for it when 100, who lists 200 as a
		// friend, fetches friends and the leaderboard.
		login("200");
		setStatus("1", "500");
		login("100");
		setStatus("1", "100");
		setStatus("2", "50");

		sm.updateData(DataType.BESTFRIENDS);
		await("BESTFRIENDS", Result.ACK);
		Vector<Friend> friends = sm.getBestFriends();
		assertEquals(1, friends.size());
		assertEquals("200", friends.get(0).getId());
		assertEquals("Friend Two", friends.get(0).getName());
		JSONArray status = new JSONArray(friends.get(0).getStatus());
		assertEquals("500", status.getJSONObject(0).getString("hscore"));
		assertEquals(1, status.getJSONObject(0).getInt("best"));

		sm.updateData(DataType.LEADERBOARD, "total");
		await("LEADERBOARD", Result.ACK);
		Vector<LeaderboardEntry> board = sm.getLeaderboard("total");
		assertEquals(2, board.size());
		// The total for player 100 is 100 + 50 = 150, the sum of its two levels; it comes before
		// player 200's 500.
		assertEquals(Arrays.asList("100", "150"), Arrays.asList(board.get(0).getUsername(), board.get(0).getScore()));
		assertEquals(Arrays.asList("200", "500"), Arrays.asList(board.get(1).getUsername(), board.get(1).getScore()));
	}

	@Test
	public void aFailedFriendsUpdateLeavesTheDatabaseToOtherThreads() throws Exception {
		// Friend 200 is listed twice, which makes the best-friends update fail with NACK.
		System.setProperty("facebook.friends", "200:friend.two:Friend Two,200:friend.two:Friend Two");
		login("100");
		sm.updateData(DataType.BESTFRIENDS);
		await("BESTFRIENDS", Result.NACK);
		// The read runs on its own daemon thread with a five-second limit, so a database left
		// locked by the failed update makes the test fail instead of hanging it.
		FutureTask<Vector<Friend>> read = new FutureTask<Vector<Friend>>(sm::getFriends);
		Thread reader = new Thread(read);
		reader.setDaemon(true);
		reader.start();
		assertEquals(1, read.get(5, TimeUnit.SECONDS).size());
	}

	@Test
	public void inviteDialogReportsInvitedFriendsAndCancel() throws Exception {
		login("100");
		sm.inviteFriends("Play with me").show();
		// The extra field carries the invited ids 200 and 300 from facebook.friends; they are
		// compared as sets so their order doesn't matter.
		assertEquals(new HashSet<Object>(Arrays.asList("200", "300")), new HashSet<Object>((List<?>) await("invite", Result.ACK)[3]));

		WebDialog dialog = sm.inviteFriends("Play with me");
		dialog.show();
		// Cancelling the dialog still reports ACK, but with an empty list of ids.
		dialog.cancel();
		assertEquals(Collections.emptyList(), await("invite", Result.ACK)[3]);
	}

	@Test
	public void giftsAreSentListedAndAcknowledged() throws Exception {
		login("200");
		login("100");
		// The gift data has spaces and an ampersand; the check on the receiver's side shows it
		// arrives unchanged.
		assertTrue(sm.sendGift("cake & candles", "200"));
		await("sendGift", Result.ACK);
		sm.updateData(DataType.GIFTSSENT);
		await("GIFTSSENT", Result.ACK);
		assertEquals(1, sm.getGiftsSent().size());
		assertEquals("200", sm.getGiftsSent().get(0).getReceiver());

		// Switching to the receiver, who then lists the gift and acknowledges it; after that the
		// gift is gone from the next list.
		login("200");
		sm.updateData(DataType.GIFTS);
		await("GIFTS", Result.ACK);
		Gift gift = sm.getGifts().get(0);
		assertEquals("cake & candles", gift.getData());
		assertTrue(sm.giftReceived(gift));
		await("giftReceived", Result.ACK);
		sm.updateData(DataType.GIFTS);
		await("GIFTS", Result.ACK);
		assertTrue(sm.getGifts().isEmpty());
	}

	@Test
	public void pingIsAnswered() throws Exception {
		sm.ping();
		await("ping", Result.ACK);
	}

	@Test
	public void pingAndRegisterFailWhenTheServerIsDown() throws Exception {
		// With no server listening, ping and login both fail with the *_UNEXPECTED codes, and the
		// user stays logged out.
		server.stop();
		sm.ping();
		assertEquals(ErrorCode.PING_UNEXPECTED, ((SocialLibraryError) await("ping", Result.NACK)[2]).getCode());
		System.setProperty("facebook.user.id", "100");
		sm.login();
		assertEquals(ErrorCode.LOGIN_REGISTER_UNEXPECTED, ((SocialLibraryError) await("login", Result.NACK)[2]).getCode());
		assertFalse(sm.getUserInfo(false).isLoggedIn());
		server.start(0); // for tearDown
	}

	@Test
	public void repliesWithEmptyElementsReachTheListeners() throws Exception {
		login("100");
		// A reply with code nack and an empty msg element must still reach every data type's
		// listener as NACK, with an empty message.
		serverAnswers("<r><code>nack</code><msg/></r>");
		for (DataType type : DataType.values()) {
			sm.updateData(type);
			assertEquals(type.name(), "", ((SocialLibraryError) await(type.name(), Result.NACK)[2]).getMessage());
		}
		sm.login();
		// An explicit nack on registration gives LOGIN_REGISTER; an empty code element below gives
		// LOGIN_REGISTER_NULL instead.
		assertEquals(ErrorCode.LOGIN_REGISTER, ((SocialLibraryError) await("login", Result.NACK)[2]).getCode());

		serverAnswers("<r><code/></r>");
		sm.ping();
		assertEquals(ErrorCode.PING, ((SocialLibraryError) await("ping", Result.NACK)[2]).getCode());
		sm.login();
		assertEquals(ErrorCode.LOGIN_REGISTER_NULL, ((SocialLibraryError) await("login", Result.NACK)[2]).getCode());
	}

	@Test
	public void unknownUserIsRejectedOnSynchroCalls() throws Exception {
		login("100");
		server.stop();
		// A new GameServer doesn't know user 100, who registered on the old one, so the status
		// sync is rejected with the server's "Invalid user" message.
		server = new GameServer();
		server.start(0);
		System.setProperty("iappsocial.server", "http://127.0.0.1:" + server.getPort() + "/");
		sm.updateData(DataType.STATUS);
		assertEquals("Invalid user", ((SocialLibraryError) await("STATUS", Result.NACK)[2]).getMessage());
	}
}
