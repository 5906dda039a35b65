/*
 * Plain record of one level inside a set: its number and position, solved flag, served count,
 * rank, high and friend scores, two bitmaps and the next flag. With no constructor, numbers start
 * at 0, flags at false and bitmaps at null, and no setter notifies the views.
 */
package com.melberen.pizza.game.logic;

import android.graphics.Bitmap;

import it.valdatra.restartengine.GeObject;

public class LevelSetLevel extends GeObject {

	// numero del livello nell'insieme
	private int number;
	// posizione nell'inisne
	private int positionInSet;
	// livello completato
	private boolean solved;
	// numero di ordini completati
	private int served;
	// rank del livello
	private int rank;
	// h_score
	private int hscore;
	// friend score
	private int friendScore;
	// immagine ritrovamento bonus level 1
	private Bitmap imageBitmap;
	// immagine ritrovameno bonus level 2
	private Bitmap imageBitmap2;
	// è il livello dell'ovetto nuovo?
	private boolean next;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPositionInSet() {
		return positionInSet;
	}

	/**
	 * LevelSet.addLevel stores the level at this index, so set it before adding; left unset it is
	 * 0 and takes slot 0.
	 */
	public void setPositionInSet(int positionInSet) {
		this.positionInSet = positionInSet;
	}

	public boolean isSolved() {
		return solved;
	}

	public void setSolved(boolean solved) {
		this.solved = solved;
	}

	public int getServed() {
		return served;
	}

	public void setServed(int served) {
		this.served = served;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getHscore() {
		return hscore;
	}

	public void setHscore(int hscore) {
		this.hscore = hscore;
	}

	public int getFriendScore() {
		return friendScore;
	}

	public void setFriendScore(int friendScore) {
		this.friendScore = friendScore;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public Bitmap getImageBitmap2() {
		return imageBitmap2;
	}

	public void setImageBitmap2(Bitmap imageBitmap2) {
		this.imageBitmap2 = imageBitmap2;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

}
