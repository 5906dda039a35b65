package com.melberen.iappsociallibrary.logic;

/**
 * The logged user: Facebook id, display name and username, the game server's access key and the
 * raw picture bytes.
 */
public class UserInfo {

	private String id;
	private String name;
	private String username;
	private String accessKey;
	private byte[] pictureData;
	private boolean loggedIn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public byte[] getPictureData() {
		return pictureData;
	}

	public void setPictureData(byte[] pictureData) {
		this.pictureData = pictureData;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * Clears every field and marks the user as logged out.
	 */
	public void resetUserInfo() {
		id = null;
		name = null;
		username = null;
		accessKey = null;
		pictureData = null;
		loggedIn = false;
	}
}
