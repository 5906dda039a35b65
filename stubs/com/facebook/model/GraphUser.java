// Stand-in for the Facebook SDK 3.x com.facebook.model.GraphUser.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here, unlike the SDK's interface.
 */
public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}

	public String getName() {
		return getInnerJSONObject().optString("name", null);
	}

	public String getUsername() {
		return getInnerJSONObject().optString("username", null);
	}
}
