// Stand-in for the Facebook SDK 3.x com.facebook.Request. With an open session, "me" answers the
// user named by the system properties facebook.user.id, facebook.user.name and
// facebook.user.username, and any other path (the "fql" friends query) answers
// {"data":[{uid, username, name}, ...]} from facebook.friends ("uid:username:name,..."). Replies
// arrive on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final Callback callback;

	/**
	 * The httpMethod argument is ignored here, while the real Request sends the call with it.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, null, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	static String userId() {
		return System.getProperty("facebook.user.id", "100000000000001");
	}

	public Bundle getParameters() {
		return parameters;
	}

	/**
	 * This returns nothing and touches no network, whereas the real call returns the
	 * RequestAsyncTask that runs the request.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onCompleted(new Response(answer()));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private GraphObject answer() throws JSONException {
		if (session == null || !session.isOpened())
			return null;
		if ("me".equals(graphPath))
			return new GraphUser(new JSONObject().put("id", userId())
					.put("name", System.getProperty("facebook.user.name", "Test User"))
					.put("username", System.getProperty("facebook.user.username", "test.user")));
		JSONArray data = new JSONArray();
		for (String friend : System.getProperty("facebook.friends", "").split(",")) {
			if (friend.length() > 0) {
				String[] f = friend.split(":", 3);
				data.put(new JSONObject().put("uid", f[0]).put("username", f[1]).put("name", f[2]));
			}
		}
		return new GraphObject(new JSONObject().put("data", data));
	}
}
