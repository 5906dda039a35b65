package com.melberen.iappsociallibrary.logic;

/**
 * One row of a leaderboard. The score is kept as text and the image as Base64 text.
 */
public class LeaderboardEntry {

	private String username;
	private String name;
	private String tipoClassifica;
	private String score;
	private String image;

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

	public String getTipoClassifica() {
		return tipoClassifica;
	}

	public void setTipoClassifica(String tipoClassifica) {
		this.tipoClassifica = tipoClassifica;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
