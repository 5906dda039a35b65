/*
 * Models one selectable component with its type, size, position, manufacture type, bonus and malus
 * flags, optional textures and a depth modifier, and reacts to touches on its views. A touch on a
 * clickable, unplaced component first clears its shadow and restores the icon's main texture. A
 * later touch marks it placed and starts a gray animation on the touched icon. Once placed,
 * animate stretches it through its ComponentGov.
 */
package com.melberen.pizza.game.logic;

import com.melberen.pizza.game.graphic.ComponentGov;
import com.melberen.pizza.game.graphic.ComponentGovIcon;
import com.melberen.pizza.game.graphic.PizzaGrayAnimation;
import com.melberen.pizza.managers.enums.ComponentSize;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.managers.enums.ManufactureType;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.interfaces.GeAnimable;
import it.valdatra.restartengine.interfaces.GeUserEventHandler;

public class Component extends GeObject implements GeUserEventHandler {

	// dati componenti
	private boolean clickable;
	private String setName;
	private ComponentType type;
	private int position;
	private ComponentSize size;
	private ManufactureType manufactureType;
	private boolean bonus, malus;
	private boolean shadow;
	private boolean placed;
	private float zIndexMod;
	private int textures[];

	// CONSTRUCTORS

	public Component(ComponentType type, ComponentSize size, int position,
			ManufactureType manufactureType) {

		// Bonus, malus and shadow all default to false and the depth modifier to zero.
		this(type, size, position, manufactureType, false, false, false, 0.0f);
	}

	public Component(ComponentType type, ComponentSize size, int position,
			ManufactureType manufactureType, boolean shadow, float zIndexMod) {

		this(type, size, position, manufactureType, false, false, shadow,
				zIndexMod);
	}

	/**
	 * Only this constructor sets textures; the zero passed on is replaced by zIndexMod right
	 * after, and shadow is always false.
	 */
	public Component(ComponentType type, ComponentSize size, int position,
			ManufactureType manufactureType, boolean bonus, boolean malus,
			int textures[], float zIndexMod) {

		this(type, size, position, manufactureType, bonus, malus, false, 0.0f);
		this.textures = textures;
		this.zIndexMod = zIndexMod;
	}

	/**
	 * Every new component starts unplaced and clickable, with no set name and, unless built
	 * through the textures constructor, no textures.
	 */
	public Component(ComponentType type, ComponentSize size, int position,
			ManufactureType manufactureType, boolean bonus, boolean malus,
			boolean shadow, float zIndexMod) {
		this.type = type;
		this.position = position;
		this.size = size;
		this.manufactureType = manufactureType;
		this.bonus = bonus;
		this.malus = malus;
		this.shadow = shadow;
		this.placed = false;
		this.clickable = true;
		this.zIndexMod = zIndexMod;
	}

	/**
	 * Goes through the textures constructor, so shadow, placed state, clickability and set name
	 * are not carried over, while the same textures array is shared.
	 */
	public Component(Component copy) {

		this(copy.type, copy.size, copy.position, copy.manufactureType,
				copy.bonus, copy.malus, copy.textures, copy.zIndexMod);
	}

	public boolean isPlaced() {
		return placed;
	}

	/**
	 * Unlike the placement made by a touch, this also notifies the views.
	 */
	public void setPlaced(boolean placed) {
		this.placed = placed;
		notifyGovs();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ComponentType getType() {
		return type;
	}

	public ComponentSize getSize() {
		return size;
	}

	public int[] getTextures() {
		return textures;
	}

	public ManufactureType getManufactureType() {
		return manufactureType;
	}

	public boolean isBonus() {
		return bonus;
	}

	public boolean isMalus() {
		return malus;
	}

	public boolean isShadow() {
		return shadow;
	}

	public void setClickable(boolean isClickable) {
		clickable = isClickable;
	}

	public String getSetName() {
		return setName;
	}

	public void setSetName(String setName) {
		this.setName = setName;
	}

	public float getzIndexMod() {
		return zIndexMod;
	}

	public void setzIndexMod(float zIndexMod) {
		this.zIndexMod = zIndexMod;
	}

	/**
	 * Esegue un'animazione di stretch del componente.
	 * 
	 * @param isFirst
	 *            true se è un componente di primo piano
	 */
	public void animate(boolean isFirst) {
		// Only placed components animate; unfinished animations are stopped first so the stretch
		// does not run alongside them.
		if (placed) {
			ComponentGov gov = (ComponentGov) getFirst(ComponentGov.class);
			for (GeAnimable animation : gov.getAnimationList()) {
				if (!animation.isFinished()) {
					animation.stop();
				}
			}
			gov.doStretchAnimation(isFirst);
		}
	}

	@Override
	public boolean manageEvent(GeUserEvent gue) {
		if (!placed) {
			if (clickable) {
				if (shadow) {
					shadow = false;
					ComponentGovIcon gov = (ComponentGovIcon) this
							.getFirst(ComponentGovIcon.class);
					gov.resetToMainTextureResource();
				} else {
					// Set directly, so no view is notified here.
					placed = true;
					GeObjectView gov = gue.getTouched();
					if (gov instanceof ComponentGovIcon) {
						gov.addToAnimationList(new PizzaGrayAnimation(gov, 20));
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Calls clearAddAnimationList on every icon view and leaves views of other kinds untouched.
	 */
	public void cancelGrayAnimation() {
		for (GeObjectView gov : this.getGovList()) {
			if (gov instanceof ComponentGovIcon) {
				gov.clearAddAnimationList();
			}
		}
	}
}
