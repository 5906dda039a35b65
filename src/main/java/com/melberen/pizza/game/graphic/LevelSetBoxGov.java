/*
 * Holds a level-set card's box square together with a blocked flag and references to its title,
 * stars and levels labels, so LevelSetGov can later recolour and retext them. The label fields
 * stay null and the flag stays false until their setters are called.
 */
package com.melberen.pizza.game.graphic;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.figure.GeSquare;

public class LevelSetBoxGov extends GeSquare{

	private boolean blocked;
	private GeLabel stars;
	private GeLabel levels;
	private GeLabel title;

	public LevelSetBoxGov(GeObjectView parent, float posx, float posy, float width, float height) {
		super(parent, posx, posy, width, height);
		
	}
	
	public boolean isBlocked(){
		return blocked;
	}
	
	public void setBlocked(boolean blocked){
		this.blocked = blocked;
	}

	public GeLabel getStars() {
		return stars;
	}

	public void setStars(GeLabel stars) {
		this.stars = stars;
	}

	public GeLabel getLevels() {
		return levels;
	}

	public void setLevels(GeLabel levels) {
		this.levels = levels;
	}

	public GeLabel getTitle() {
		return title;
	}

	public void setTitle(GeLabel title) {
		this.title = title;
	}

}
