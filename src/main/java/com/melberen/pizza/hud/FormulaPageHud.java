/*
 * Builds one page of a two-page HUD, left or right, holding a grid of component icons plus a list
 * of larger base component views. The side chosen at construction sets the grid's cell size and
 * position, the page texture and the extras: a logo on the right page, two border strips on the
 * left. Scale and translate animations queued on the page and its children enlarge or shrink icons
 * and open or close pages. The left page starts with zero width so openLeftPage can unfold it,
 * while closeRightPage folds the right page back to zero width.
 */
package com.melberen.pizza.hud;

import android.content.Context;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.Grid;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.ComponentGovFormula;
import com.melberen.pizza.game.logic.Component;
import com.melberen.pizza.interfaces.PizzaDoubleTexture;
import com.melberen.pizza.managers.enums.ComponentType;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeScaleAnimation;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.hud.GeHudSquare;
import it.valdatra.restartengine.interfaces.GeCallable;

import java.util.LinkedList;
import java.util.List;

public class FormulaPageHud extends GeHudSquare {

	/**
	 * Grid of component icons whose cell size depends on the side; every enlarge, shrink and
	 * texture reset walks its graphical elements.
	 */
	private GridHud		gridHud;
	/**
	 * Side flag, also rewritten by setAsLeftPage and setAsRightPage; it decides whether
	 * resetComponentTexture touches the base views.
	 */
	private boolean		isLeft;
	private GeSquare	gsGrecaUp;
	private GeSquare	gsGrecaDw;
	private GeView		gv;
	
	/**
	 * Base views added by addComponentsBase are children of the page, so clearComponentBase must
	 * detach them as well as empty this list.
	 */
	private List<ComponentGovFormula> componentBase = new LinkedList<ComponentGovFormula>();

	public FormulaPageHud(GeView gv, int col, int row, boolean left) {
		super(gv, 0f, 0f, 0.35f, 1.19f);
		this.gv = gv;
		isLeft = left;
		// Cell sizes are 1/6 by 1/4 on the left and 1/4 by 3/8 on the right, with zero grid
		// padding, so the grid's size is just columns and rows times these.
		gridHud = new GridHud(this, col, row, 0f, 0f, (isLeft?1f/6f:1f/4f), (isLeft?1f/4f:3f/8f), 0f, 0f);
		gridHud.setColor(GraphicConstants.transparent);
		gridHud.setDirection(1);
		gridHud.setByRow(true);
		// Cell padding has to be set before icons are added, because GridHud sizes each icon from
		// the cell size minus twice the padding.
		gridHud.setCellPaddingX(0.01f);
		gridHud.setCellPaddingY(0.01f);
		gridHud.setEdgeLength(0.12f);
		setColor(GraphicConstants.white);
		if( isLeft ) {
			setAsLeftPage();
		}
		else {
			setAsRightPage();
		}
	}

	public void addComponentsBase(Context context, Component comp) {
		// The geometry spans -0.12..0.12 by -0.18..0.18, so the view is centred on its position; x
		// 0.175 is half the 0.35 page width, which centres it horizontally.
		ComponentGovFormula base = new ComponentGovFormula(this, comp, context, -0.120000005f, -0.18f, 0.24000001f, 0.36f);
		base.setPositionX(0.175f);
		base.setPositionY(0.28f);
		componentBase.add(base);
	}

	public void clearComponentBase() {
		// Each base view is detached from the page's children before the list is emptied;
		// otherwise they would remain children of the page.
		for( GeObjectView gov : componentBase ) {
			delSubGovList(gov);
		}
		componentBase.clear();
	}

	public void setAsRightPage() {
		isLeft = false;
		gridHud.setPositionX(-0.025000002f);
		gridHud.setPositionY(0.41000003f);
		setAnchor(null, null, 0.19000001f , 1.23f);
		setTextureResource(gv.getContext(), R.drawable.page_right);
		// Each call adds another logo child; existing children are not removed first.
		ComponentGovFormula img = new ComponentGovFormula(this, gv.getContext(), R.drawable.loghino, 0f, 0f, 0.17f, 0.24f);
		img.setPositionX(0.019999996f);
		img.setPositionY(0.15f);
	}

	public void setAsLeftPage() {
		isLeft = true;
		gridHud.setPositionX(0.008333325f);
		gridHud.setPositionY(0.4268f);
		setAnchor(null, null, 0.19000001f , 1.23f);
		setTextureResource(gv.getContext(), R.drawable.page_left);
		// The width is collapsed to zero so openLeftPage can grow it by 1 while sliding the page
		// left.
		setDimensionX(0f);
		gsGrecaUp = new GeSquare(this, 0f, 0f, 0.105f, 0.8f);
		gsGrecaUp.setTextureResource(context, R.drawable.greca2);
		gsGrecaUp.setPositionX(-0.02f);
		gsGrecaUp.setPositionY(0.4f);
		gsGrecaUp.setColor(GraphicConstants.white);
		gsGrecaDw = new GeSquare(this, 0f, 0f, 0.105f, 0.25f);
		gsGrecaDw.setTextureResource(context, R.drawable.greca1);
		gsGrecaDw.setPositionX(-0.02f);
		gsGrecaDw.setPositionY(0.04f);
		gsGrecaDw.setColor(GraphicConstants.white);
	}

	public void decreaseComponentBase() {
		float[] scale;
		GeScaleAnimation gsa;
		for( ComponentGovFormula c : componentBase ) {
			// le virgole mobili portano ad errori di precisione: i valori non torneranno mai precisi
			scale = new float[]{1f - c.getDimensionX(), 1f - c.getDimensionY(), 0f};
			gsa = new GeScaleAnimation(c, scale, 10);
			c.addToAnimationList(gsa);

		}
	}
	
	public void increaseComponentBase(ComponentType ct) {
		float[] scale;
		GeScaleAnimation gsa;
		for( ComponentGovFormula c : componentBase ) {
			// le virgole mobili portano ad errori di precisione: i valori non torneranno mai precisi
			if( c.getParent() instanceof Component && ((Component)c.getParent()).getType() == ct ) {
				scale = new float[]{1.2f - c.getDimensionX(), 1.2f - c.getDimensionY(), 0f};
				gsa = new GeScaleAnimation(c, scale, 10);
				c.addToAnimationList(gsa);
			}
			else {
				scale = new float[]{1f - c.getDimensionX(), 1f - c.getDimensionY(), 0f};
				gsa = new GeScaleAnimation(c, scale, 10);
				c.addToAnimationList(gsa);
			}
		}
	}

	public void increaseComponents() {
		GeScaleAnimation gsa;
		GeTranslateAnimation gta;
		for( GeObjectView gov : gridHud.getGraphicalElements() ) {
			float[] scale = new float[3];
			// The 0.2 growth is the same on both sides and matches the factor used for the offset
			// below and in decreaseComponent.
			scale[0] = (isLeft?0.2f:0.2f);
			scale[1] = (isLeft?0.2f:0.2f);
			scale[2] = 0.0f;			
			gsa = new GeScaleAnimation(gov, scale, 10);
			gov.addToAnimationList(gsa);

			// Indices 6 and 7 hold the top-right vertex; moving back by half of 0.2 times it
			// offsets the added size, e.g. a top-right x of 0.1 gives width 0.02 and a shift of
			// -0.01.
			float width = gov.getVertexArray()[6] * (isLeft?0.2f:0.2f);		// right top x
			float height = gov.getVertexArray()[7] * (isLeft?0.2f:0.2f);	// right top y
			float[] move = new float[]{-width / 2, -height / 2, 0.0f};
			gta = new GeTranslateAnimation(gov, move, 10);
			gov.addToAnimationList(gta);
		}
	}

	public void decreaseComponents() {
		for( GeObjectView gov : gridHud.getGraphicalElements() ) {
			// Assumes the parent of every parented grid element is a Component; each one starts a
			// pass over the whole grid for its type.
			if( gov.getParent() != null ) {
				decreaseComponent( ((Component)gov.getParent()) );
			}
		}
	}

	/**
	 * Undoes increaseComponents for icons of c's type: only icons wider than 1 are scaled back to
	 * 1 and shifted by +half of 0.2 times their top-right vertex, mirroring the earlier offset.
	 */
	public void decreaseComponent(Component c) {
		GeScaleAnimation gsa;
		GeTranslateAnimation gta;
		for( GeObjectView gov : gridHud.getGraphicalElements() ) {
			if( gov.getParent() != null && ((Component)gov.getParent()).getType() == c.getType() ) {
				if( gov.getDimensionX() > 1.0f ) {
					float[] scale = new float[3];
					scale[0] = 1.0f - gov.getDimensionX();
					scale[1] = 1.0f - gov.getDimensionY();
					scale[2] = 0.0f;			
					gsa = new GeScaleAnimation(gov, scale, 10);
					gov.addToAnimationList(gsa);

					float width = gov.getVertexArray()[6] * (isLeft?0.2f:0.2f);		// right top x
					float height = gov.getVertexArray()[7] * (isLeft?0.2f:0.2f);	// right top y
					float[] move = new float[]{width / 2, height / 2, 0.0f};
					gta = new GeTranslateAnimation(gov, move, 10);
					gov.addToAnimationList(gta);
				}
			}
		}
	}

	public GeSquare getGsGrecaUp() {
		return gsGrecaUp;
	}

	public GeSquare getGsGrecaDw() {
		return gsGrecaDw;
	}

	public GridHud getGridHud() {
		return gridHud;
	}

	public Grid getGrid() {
		return gridHud.getGrid();
	}
	
	public void openLeftPage(GeCallable callback) {
		// Slides the page left by its full 0.35 width while its X scale grows by 1 over the same
		// duration of 15; only the scale animation carries the callback.
		float[] move = new float[]{-0.35f, 0f, 0f};
		GeTranslateAnimation gta = new GeTranslateAnimation(this, move, 15);
		addToAnimationList(gta);
		turnPage(callback, 1f);
	}

	public void closeRightPage(GeCallable callback) {
		// Scaling by minus the current X dimension brings it to zero, e.g. a dimension of 1 gets
		// -1.
		turnPage(callback, -getDimensionX());
	}

	private void turnPage(GeCallable callback, float x) {
		// Only the X axis changes; Y and Z stay as they are.
		float[] scale = new float[]{x, 0f, 0f};
		GeScaleAnimation gsa = new GeScaleAnimation(this, scale, 15, callback);
		addToAnimationList(gsa);
	}

	public void resetComponentTexture() {
		// Base views are reset only while the page is marked left; grid icons are reset on either
		// side.
		if( isLeft ) {
			for( ComponentGovFormula gov : componentBase ) {
				if( gov instanceof PizzaDoubleTexture ) {
					gov.resetToMainTextureResource();
				}
			}
		}
		for( GeObjectView gov : gridHud.getGraphicalElements() ) {
			if( gov instanceof PizzaDoubleTexture ) {
				((PizzaDoubleTexture)gov).resetToMainTextureResource();
			}
		}
	}

}
