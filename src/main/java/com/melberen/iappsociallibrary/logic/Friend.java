package com.melberen.iappsociallibrary.logic;

import android.util.Base64;

/**
 * A Facebook friend. id and username both hold the Facebook uid, status is a JSON array in text
 * form and image is a Base64 picture.
 */
public class Friend {

	private String id;
	private String username;
	private String name;
	private String status;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Raw picture bytes are stored as Base64 text, the form getImage() returns.
	 */
	public void setImage(byte[] image) {
		this.image = Base64.encodeToString(image, Base64.DEFAULT);
	}
}
