// Stand-in for the Facebook SDK 3.x com.facebook.Session (sign-in is not rebuilt).
// Opening signs in the user named by the facebook.user.* system properties (see Request).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The id is dropped here, whereas the real Builder keeps it for the session.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}

	private static Session activeSession;
	// Callbacks of trackers that follow whichever session is active
	private static final List<StatusCallback> activeCallbacks = new ArrayList<StatusCallback>();

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** No token is cached across runs. */
	public static Session openActiveSessionFromCache(Context context) {
		return null;
	}

	/** Adds or removes a tracker's callback on session, or on the active session when it is null. */
	public static void track(Session session, StatusCallback callback, boolean on) {
		List<StatusCallback> list = session == null ? activeCallbacks : session.callbacks;
		if (on)
			list.add(callback);
		else
			list.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Opens at once with a made-up token and ignores the request's permissions, whereas the real
	 * call starts the login flow and opens later.
	 */
	public void openForRead(OpenRequest openRequest) {
		accessToken = "token-" + Request.userId();
		changeState(SessionState.OPENED);
	}

	/**
	 * Always false here, whereas the real call completes a pending login from the activity result.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		changeState(SessionState.CLOSED);
	}

	private void changeState(final SessionState newState) {
		state = newState;
		final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
		if (this == activeSession)
			targets.addAll(activeCallbacks);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : targets)
					callback.call(Session.this, newState, null);
			}
		});
	}
}
