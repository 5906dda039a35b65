package com.melberen.iappsociallibrary.logic;

/**
 * A gift record of the game server: its id, the application-defined data and, for sent gifts, the
 * receiver's uid.
 */
public class Gift {

	private int id;
	private String data;
	private String receiver;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
}
