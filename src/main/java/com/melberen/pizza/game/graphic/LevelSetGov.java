/*
 * Draws one level set as a card: a box with the set's image and title, hidden stars and levels
 * labels, a bouncing play button, and six dots below. update() marks the current dot and redraws
 * the box for the set shown before the change, locked or unlocked. It then starts a flip made of
 * an x scale of -1 and a move of width/2. BoxOutCallback reverses both, sets the new set's title
 * and locked or unlocked look, and shows or hides the play button. BoxInCallback then re-enables
 * the menu's buttons.
 */
package com.melberen.pizza.game.graphic;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.menu.LevelsSetsMenu;
import com.melberen.pizza.menu.PizzaButton;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeRay;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeScaleAnimation;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;

import java.util.ArrayList;
import java.util.List;

public class LevelSetGov extends GeSquare implements GeObjectChangesListener{
	
	/**
	 * The title string is named set_ plus the index and the image drawable is named set plus the
	 * index plus one, so index 0 uses set_0 and set1.
	 */
	private static final String setNamePrefix = "set_";
	private static final String setImagePrefix = "set";
	private static final float playBtnOffsetY = -0.036f;
	private static final float titleLblSize = 0.0009090909f;
	private static final float starsLblSize = 0.0008181818f;
	private static final float titleLblOffsetY = 0.1f;
	private static final float starsLblOffsetY = 0.1241f;
	private static final float levelsLblSize = 0.0008181818f;
	private static final float levelsLblOffsetY = 0.2482f;
	private static final float pointSize = 0.08f;
	private LevelSet ls;
	private LevelsSetsMenu menu;
	private float width;
	private float height;
	private LevelSetBoxGov box;
	private GeLabel boxTitleLbl;
	private PizzaButton playBtn;
	/**
	 * Filled by makePoints; update() reads indices 0 to 5, so the list must hold six dots.
	 */
	private List<GeSquare> points;
	private static final float btnPlayWidth = 0.375f;
	private static final float btnPlayHeight = 0.2343f;
	
	/**
	 * makeBox builds the box, its labels and play button, then makePoints places the dots under
	 * the box; the card is positioned last.
	 */
	public LevelSetGov(GeView parent, LevelSet ls, float posx, float posy, float width, float height, LevelsSetsMenu menu) {
		super(parent, ls, 0f, 0f, width, height);
		this.width=width;
		this.height=height;
		this.ls = ls;
		this.menu = menu;
		
		points = new ArrayList<GeSquare>();
				
		context = parent.getContext();
		
		setColor(GraphicConstants.transparent);
		
		makeBox(parent, menu);
		
		makePoints(parent);
		
		//posizionamento
		setPositionX(posx);
		setPositionY(posy);
	}
	
	private void makePoints(GeView parent)
	{
		// Dot i sits at x = i*0.1 + 0.025, from 0.025 for the first to 0.525 for the sixth; the
		// dot whose index equals the set's index gets the current-dot texture.
		for (int i = 0 ; i < 6 ; i ++)
		{
			GeSquare point = new GeSquare(this, 0f, 0f, pointSize * (2f/3f), pointSize);
			point.setColor(GraphicConstants.white);
			point.setTextureResource(context, (i == this.ls.getIdx() ? R.drawable.set_pallino_basso_attuale : R.drawable.set_pallino_basso));
			point.setPositionX(i*0.1f+0.025f);
			// The box is 1.5 times the width tall and sits at the top, so this centres the dots in
			// the gap below it: with width 0.6 and height 1.0 the gap is 0.1 and y = 0.05 - 0.04 =
			// 0.01.
			point.setPositionY((height-(width/(2f/3f)))/2f - pointSize/2f);
			
			points.add(point);
		}
	}
	
	private void makeBox(GeView parent, GeCallable menu){
		//box
		float boxHeight = width / (2f/3f);
		box = new LevelSetBoxGov(this, 0f, 0f,
				width, boxHeight);
		
		box.setColor(GraphicConstants.white);
		
		//image
		box.setTextureResource(context, context.getResources().getIdentifier(setImagePrefix + (ls.getIdx() + 1), "drawable", context.getPackageName()));
		
		//label title
		int nameResID = context.getResources().getIdentifier(setNamePrefix + ls.getIdx(), "string", context.getPackageName());
		// The title sits titleLblOffsetY below the top of the box.
		float[] pos = {width/2f, boxHeight - titleLblOffsetY, 0};
		// getIdentifier returns 0 when no such string exists. The title then starts empty.
		GeLabel txtTitle = new GeLabel(nameResID != 0 ? parent.getContext().getString(nameResID) : "", pos, GraphicConstants.purple);
		txtTitle.setScale(titleLblSize);
		box.addLabel(txtTitle);
		box.setTitle(txtTitle);
		boxTitleLbl = txtTitle;
		
		//label stars
		float[] posStarLbl = {width/2f, starsLblOffsetY, 0};
		// The stars and levels labels start blank and transparent; they get text and a visible
		// colour only when a set is shown as locked.
		GeLabel txtStars = new GeLabel(new String(), posStarLbl, GraphicConstants.gray);
		txtStars.setScale(starsLblSize);
		txtStars.setColor(GraphicConstants.transparent);
		txtStars.setCentered(2);
		box.addLabel(txtStars);
		box.setStars(txtStars);
		
		//label levels
		float[] posLvlLbl = {width/2f, levelsLblOffsetY, 0};
		GeLabel txtLevels = new GeLabel(new String(), posLvlLbl, GraphicConstants.gray);
		txtLevels.setScale(levelsLblSize);
		txtLevels.setColor(GraphicConstants.transparent);
		txtLevels.setCentered(2);
		box.addLabel(txtLevels);
		box.setLevels(txtLevels);
		
		makePlayButton(parent, menu);
			
		//posizionamento
		box.setPositionY(height - (width / (2f/3f)));
		
	}
	
	private void makePlayButton(GeView parent, GeCallable menu){
		//play button		
		float[] pos = {0,0,0};
		GeLabel txtPlayBtn = new GeLabel(parent.getContext().getString(R.string.play_btn), pos, GraphicConstants.white);
		// The button is a child of the box, and its taps go to the menu; with width 0.6 it spans
		// 0.1125 to 0.4875, and its y is 0.036 above the box's own origin.
		playBtn = new PizzaButton(box, menu, (width-btnPlayWidth)/2f,
				-playBtnOffsetY,
				btnPlayWidth, btnPlayHeight);
				
		GeSquare btnPlayGov = playBtn.getBtnGov();
		btnPlayGov.setColor(GraphicConstants.white);
		btnPlayGov.addLabel(txtPlayBtn);
		btnPlayGov.setTextureResource(parent.getContext(), R.drawable.button_play);
		btnPlayGov.setPositionZ(0.2f);
		
		btnPlayGov.addToAnimationList(new PizzaStretchAnimation(btnPlayGov, GraphicConstants.selectedLevelBouncingAnimation, 180, true));
	}
	
	public PizzaButton getPlayBtn()
	{
		return playBtn;
	}
	
	@Override
	public void update() {
		for (int i = 0 ; i < 6 ; i ++)
			points.get(i).setTextureResource(context, (i == this.ls.getIdx() ? R.drawable.set_pallino_basso_attuale : R.drawable.set_pallino_basso));
		
		// A set is playable only while its index does not exceed both quotients: a last completed
		// level of 69 gives 70/35 = 2, total happiness of 100 gives 100/75 = 1, so sets above
		// index 1 are locked.
		int maxSetPlayable = (UserManager.getInstance().getLastLevelCompleted() + 1)/35;
		int maxSetPlayableH = UserManager.getInstance().getTotalHappyness()/75;
		
		maxSetPlayable = Math.min(maxSetPlayable, maxSetPlayableH);
		
		// This first pass uses getOldIdx(), the set the box shows before the flip; BoxOutCallback
		// repeats the check with getIdx().
		if(ls.getOldIdx() > maxSetPlayable){
			box.setTextureResource(context, R.drawable.set_disabled);
			box.setBlocked(true);
			GeLabel txt = box.getStars();
			txt.setColor(GraphicConstants.gray);
			// Works out to oldIdx * 75, and the levels line below to oldIdx * 35: the smallest
			// total happiness and lastLevelCompleted + 1 at which both quotients reach that index,
			// so index 3 shows 225 and 105.
			txt.setText((ls.getOldIdx()+1 -2) * 75 + 75 + "");
			
			txt = box.getLevels();
			txt.setColor(GraphicConstants.gray);
			txt.setText((ls.getOldIdx()+1 -2) * 35 + 35 + "");
			
			txt = box.getTitle();
			txt.setColor(GraphicConstants.transparent);
		}else{
			box.setTextureResource(context, context.getResources().getIdentifier(setImagePrefix + (ls.getOldIdx() + 1), "drawable", context.getPackageName()));
			box.setBlocked(false);
			GeLabel txt = box.getStars();
			txt.setColor(GraphicConstants.transparent);
			
			txt = box.getLevels();
			txt.setColor(GraphicConstants.transparent);
			
			txt = box.getTitle();
			txt.setColor(GraphicConstants.purple);
		}
		
		// First half of the flip; the scale animation's BoxOutCallback starts the second half when
		// it ends.
		float[] scaleComponents = {-1f, 0f, 0f};
		this.addToAnimationList(new GeScaleAnimation(box, scaleComponents, 10, 0, new BoxOutCallback()));
		float[] translateComponents = {width/2f, 0f, 0f};
		this.addToAnimationList(new GeTranslateAnimation(box, translateComponents, 10, 0));
	}

	/**
	 * Returns false for every ray and point, so the card square itself never reports a hit.
	 */
	@Override
	public boolean isPointBelongToUs(GeRay fromCameraToPoint, float x, float y) {
		return false;
	}
	
	/**
	 * Second half of the flip: it reverses the scale and the move, chaining BoxInCallback, then
	 * redraws the box for the new index.
	 */
	private class BoxOutCallback implements GeCallable{

		@Override
		public void call(GeObjectView gov) {
			
			float[] scaleComponents = {1f, 0f, 0f};
			addToAnimationList(new GeScaleAnimation(box, scaleComponents, 10, 0, new BoxInCallback()));
			float[] translateComponents = {-width/2f, 0f, 0f};
			addToAnimationList(new GeTranslateAnimation(box, translateComponents, 10, 0));
			
			//label title
			int nameResID = context.getResources().getIdentifier(setNamePrefix + ls.getIdx(), "string", context.getPackageName());
			
			// When no string named set_ plus the index exists, the previous title text stays.
			if (nameResID != 0){
				boxTitleLbl.setText(context.getString(nameResID));
			}
			
			int maxSetPlayable = (UserManager.getInstance().getLastLevelCompleted() + 1)/35;
			int maxSetPlayableH = UserManager.getInstance().getTotalHappyness()/75;
			
			maxSetPlayable = Math.min(maxSetPlayable, maxSetPlayableH);
			
			// Same test as in update(), now with the new index; a locked set also disables and
			// hides the play button.
			if(ls.getIdx() > maxSetPlayable){
				//disabilita play button
				playBtn.setEnable(false);
				playBtn.getBtnGov().setVisible(false);
				
				box.setTextureResource(context, R.drawable.set_disabled);
				box.setBlocked(true);
				GeLabel txt = box.getStars();
				txt.setColor(GraphicConstants.gray);
				// Shows idx * 75 here and idx * 35 below, so index 2 shows 150 and 70.
				txt.setText(ls.getIdx() * 75 + "");
				
				txt = box.getLevels();
				txt.setColor(GraphicConstants.gray);
				txt.setText(ls.getIdx() * 35 + "");
				
				txt = box.getTitle();
				txt.setColor(GraphicConstants.transparent);
			}else{
				//abilita play button
				playBtn.setEnable(true);
				playBtn.getBtnGov().setVisible(true);
				
				box.setTextureResource(context, context.getResources().getIdentifier(setImagePrefix + (ls.getIdx() + 1), "drawable", context.getPackageName()));
				box.setBlocked(false);
				GeLabel txt = box.getStars();
				txt.setColor(GraphicConstants.transparent);
				
				txt = box.getLevels();
				txt.setColor(GraphicConstants.transparent);
				
				txt = box.getTitle();
				txt.setColor(GraphicConstants.purple);
			}
			
		}
		
	}
	
	/**
	 * Final step of the flip; the menu's buttons come back only once the box has finished
	 * returning.
	 */
	private class BoxInCallback implements GeCallable {

		@Override
		public void call(GeObjectView gov) {
			menu.enableButtons();
		}
		
	}

}
