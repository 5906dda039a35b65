// Stand-in for the Facebook SDK 3.x com.facebook.internal.SessionTracker: it keeps a callback on
// one session, or on whichever session is active when that session is null.
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

public class SessionTracker {
	private final Session.StatusCallback callback;
	private Session session;

	public SessionTracker(Context context, Session.StatusCallback callback, Session session, boolean startTracking) {
		this.callback = callback;
		setSession(session);
	}

	public Session getSession() {
		return session == null ? Session.getActiveSession() : session;
	}

	public Session getOpenSession() {
		Session s = getSession();
		return s != null && s.isOpened() ? s : null;
	}

	public void stopTracking() {
		Session.track(session, callback, false);
	}

	public void setSession(Session newSession) {
		Session.track(session, callback, false);
		session = newSession;
		Session.track(session, callback, true);
	}
}
