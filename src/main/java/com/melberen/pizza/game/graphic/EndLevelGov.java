/*
 * Builds the animated end-of-level results panel for one PizzaScore: a white square whose children
 * are result labels, two divider lines, an OK or KO badge, then either happiness images or a
 * try-again image, and finally two buttons. The constructor must call the add* helpers in a fixed
 * order. They share two running cursors, posYPerc (how far down the next row goes) and delay (when
 * its animation starts), and later helpers read positions that earlier ones saved. Children are
 * laid out while the panel sits at the origin, and the panel moves to x,y only at the end. The
 * share and play buttons are exposed through getters and report to the same callback.
 */
package com.melberen.pizza.game.graphic;

import android.content.Context;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.logic.PizzaScore;
import com.melberen.pizza.managers.SoundManager;
import com.melberen.pizza.menu.PizzaButton;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeColorAnimation;
import it.valdatra.restartengine.animations.GeScaleAnimation;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;

public class EndLevelGov extends GeSquare{
	/**
	 * Common left x for the result labels, both divider lines, the try-again image and the share
	 * button.
	 */
	private static final float posX                                = 0.10f;
	/**
	 * Fractions of the panel height subtracted from posYPerc between rows. The bigger step
	 * separates groups, e.g. from the cakes row at about 0.70 to the reward title at about 0.615.
	 */
	private static final float labelPosYBottomPaddingPerc          = 0.05f;
	private static final float bigLabelPosYBottomPaddingPerc       = 0.085f;
	private static final float titlePosYBottomPaddingPerc          = 0.10f;
	private static final float titlePosYPerc                       = 0.90f;
	private static final float titleHeight                         = 0.16f;
	private static final float labelHeight                         = 0.11f;
	/**
	 * Scale factors passed to GeLabel.setScale; InappGov uses the same two values for its title
	 * and subtitles.
	 */
	private static final float titleFontSize                       = 0.0008181818f;
	private static final float labelFontSize                       = 0.00058181817f;
	
	/**
	 * Serves both as the gap between the start of successive elements and as the length of each
	 * label's unfold animation.
	 */
	private static final int elementsDelay                         = 20;
	/**
	 * Start delay of the title; every later element is scheduled after it.
	 */
	private static final int titleDelay                            = 40;
	
	private static final float tryagainHeight                      = 0.183f;
	private static final float tryagainWidthPerc                   = 0.76f;
	private static final float tryagainYPadding                    = 0.216f;
	
	private static final float lineHeight                          = 0.0118f;
	private static final float lineWidthPerc                       = 0.72f;
	
	/**
	 * Badge height as a fraction of the panel width; the badge's width is two thirds of that.
	 */
	private static final float okSize                              = 0.3f;
	
	private static final float extrasWidthPerc                     = 0.933f;
	private static final float extrasHeight                        = 0.466f;
	
	private static final float buttonsWidthPerc                    = 0.373f;
	private static final float buttonsHeight                       = 0.333f;
	
	private Context context;
	private PizzaScore pizzaScore;
	
	private float height;
	private float width;
	
	/**
	 * Vertical cursor as a fraction of the panel height, decreasing as rows are added.
	 * addResultsLabels leaves it at the revenue row, and addExtrasLabel moves it one big step
	 * lower.
	 */
	private float posYPerc;
	
	/**
	 * Running start delay. Each helper adds elementsDelay before or after scheduling its element,
	 * so elements appear one after another in construction order.
	 */
	private int delay;
	
	private GeCallable buttonsCallback;
	
	private PizzaButton share;
	private PizzaButton play;
	
	/**
	 * Selector for addOkKoImage, choosing both the badge texture and the sound callback.
	 */
	private static final int KO                                    = 0;
	private static final int OK                                    = 1;
	
	private GeLabel txtPizzas;
	private GeLabel txtDrinks;
	private GeLabel txtCakes;
	private GeLabel txtReward;
	private GeLabel txtReward2;
	private GeLabel txtExtras;
	
	/**
	 * Absolute y values of rows, saved for later helpers: the lines go under the cakes and revenue
	 * rows, and the extras images hang below the extras label.
	 */
	private float txtCakesPosY;
	private float txtReward2PosY;
	private float txtExtraPosY;
	
	// hand made interpolation for the stretch effect of the buttons
	private static final float[][] buttonStretchAnimation          = {{0.0f , 0.0f , 0.0f} ,
		                                                              {0.4f , 1.6f , 1.0f} ,
		                                                              {1.6f , 0.3f , 1.0f} ,
		                                                              {0.7f , 1.2f , 1.0f} ,
		                                                              {1.3f , 0.8f , 1.0f} ,
		                                                              {1.0f , 1.0f , 1.0f} };
	
	/**
	 * Kept as the vertical anchor for the OK/KO badge, so addFirstLine must run before
	 * addOkKoImage.
	 */
	private GeSquare firstLine;

	public EndLevelGov(GeView gv, PizzaScore ps, float x, float y, float width, float height, GeCallable buttonsCallback) {
		// Passes the score as the model object and starts at the origin; x and y are applied only
		// after every child has been placed relative to it.
		super(gv,ps,0f,0f,width,height);
		
		pizzaScore = ps;
		this.width = width;
		this.height = height;
		this.buttonsCallback = buttonsCallback;
		context = gv.getContext();
		
		setColor(GraphicConstants.white);
		
		addResultsLabels(width, height);
		
		addFirstLine();
		addSecondLine();
		// Reaching the target revenue counts as success; addButtons repeats the opposite test to
		// hide the share button.
		if(pizzaScore.getRevenue() >= pizzaScore.getTargetRevenue()){
			addOkKoImage(OK);
			addExtrasLabel();
			addExtrasImage();
		} else {
			addOkKoImage(KO);
			addTryAgainImage();
		}
		
		addButtons();
		
		setPositionX(x);
		setPositionY(y);
		
	}

	//####################################################################################
	//#################################  METHODS #########################################
	//####################################################################################
	
	private void addResultsLabels(float width, float height){
		// Rows run from 0.90 of the height for the title down to about 0.80, 0.75, 0.70, 0.615 and
		// 0.565. Start delays run 40, 60, 80, 100 and 120, and the revenue row reuses 120 because
		// delay is not advanced after the reward title.
		delay = titleDelay;
		posYPerc = titlePosYPerc;
		createAnimatedLabel(context.getString(R.string.end_level_title), width/2f, height*posYPerc, titleHeight, GraphicConstants.white, titleFontSize, delay);
		posYPerc-= titlePosYBottomPaddingPerc;
		delay+= elementsDelay;
		
		txtPizzas = createAnimatedLabel(context.getString(R.string.end_level_pizzas)+" "+pizzaScore.getPizzas(), posX, height*posYPerc, labelHeight, GraphicConstants.black, labelFontSize, delay);
		txtPizzas.setCentered(2);
		posYPerc-= labelPosYBottomPaddingPerc;
		delay+= elementsDelay;
		
		txtDrinks = createAnimatedLabel(context.getString(R.string.end_level_drinks)+" "+pizzaScore.getDrinks(), posX, height*posYPerc, labelHeight, GraphicConstants.black, labelFontSize, delay);
		txtDrinks.setCentered(2);
		posYPerc-= labelPosYBottomPaddingPerc;
		delay+= elementsDelay;
		
		// Saved before the cakes label is created so addFirstLine can place a line just below this
		// row.
		txtCakesPosY = height*posYPerc;
		txtCakes = createAnimatedLabel(context.getString(R.string.end_level_cakes)+" "+pizzaScore.getCakes(), posX, height*posYPerc, labelHeight, GraphicConstants.black, labelFontSize, delay);
		txtCakes.setCentered(2);
		posYPerc-= bigLabelPosYBottomPaddingPerc;
		delay+= elementsDelay;
		
		txtReward = createAnimatedLabel(context.getString(R.string.end_level_reward), posX, height*posYPerc, labelHeight, GraphicConstants.white, labelFontSize, delay);
		txtReward.setCentered(2);
		posYPerc-= labelPosYBottomPaddingPerc;
		
		txtReward2PosY = height*posYPerc;
		// Shows the revenue as "revenue/target", built by concatenating the two values.
		txtReward2 = createAnimatedLabel(pizzaScore.getRevenue()+"/" + pizzaScore.getTargetRevenue(), posX, height*posYPerc, labelHeight, GraphicConstants.black, labelFontSize, delay);
		txtReward2.setCentered(2);
	}
	
	/**
	 * Wraps the label in a transparent support square that is as wide as the panel and
	 * supportHeight tall, with this panel as its parent. The label sits at posx and at half the
	 * support height. The support starts at zero height, raised half its height above posy. Two
	 * animations of elementsDelay length, both starting after delay, then scale it on y and move
	 * it down by that half height. Only the label is returned.
	 */
	private GeLabel createAnimatedLabel(String txt, float posx, float posy, float supportHeight, float[] color, float scale, int delay){

		float[] position = new float[3];
		position[0] = posx;
		position[1] = supportHeight/2f;
		position[2] = 0;
		
		GeLabel ret = new GeLabel(txt, position, color);
		ret.setScale(scale);
		
		GeSquare support = new GeSquare(this,0f,0f,width,supportHeight);
		support.setColor(GraphicConstants.transparent);
		support.addLabel(ret);
		support.setPositionY(supportHeight/2f+posy);
		support.setDimensionY(0);
		float[] animScale = new float[3];
		animScale[0] = 0;
		animScale[1] = 1;
		animScale[2] = 0;
		support.addToAnimationList(new GeScaleAnimation(support, animScale, elementsDelay, delay));
		float[] animTranslate = new float[3];
		animTranslate[0] = 0;
		animTranslate[1] = -supportHeight/2f;
		animTranslate[2] = 0;
		support.addToAnimationList(new GeTranslateAnimation(support, animTranslate, elementsDelay, delay));
		
		return ret;
	}
	
	private void addFirstLine(){
		GeSquare line = new GeSquare(this,0,0, width*lineWidthPerc, height*lineHeight);
		line.setColor(GraphicConstants.white);
		line.setTextureResource(context, R.drawable.end_white_stripe);
		line.setPositionX(posX);
		// The line sits labelPosYBottomPaddingPerc below the saved cakes row. It starts with zero
		// width and scales out along x, starting at the delay reached after the results labels
		// (120).
		line.setPositionY(txtCakesPosY-labelPosYBottomPaddingPerc);
		line.setDimensionX(0);
		float[] scale = new float[3];
		scale[0] = 1;
		scale[1] = 0;
		scale[2] = 0;
		line.addToAnimationList(new GeScaleAnimation(line, scale, 20, delay));
		
		firstLine = line;
	}
	
	private void addSecondLine(){
		// Same as addFirstLine but under the revenue row. Both lines use the same delay, so they
		// animate together; this one is not kept.
		GeSquare line = new GeSquare(this,0,0, width*lineWidthPerc, height*lineHeight);
		line.setColor(GraphicConstants.white);
		line.setTextureResource(context, R.drawable.end_white_stripe);
		line.setPositionX(posX);
		line.setPositionY(txtReward2PosY-labelPosYBottomPaddingPerc);
		line.setDimensionX(0);
		float[] scale = new float[3];
		scale[0] = 1;
		scale[1] = 0;
		scale[2] = 0;
		line.addToAnimationList(new GeScaleAnimation(line, scale, 20, delay));
	}
	
	private void addOkKoImage(int okKo){
		// With okSize 0.3 the badge is 0.3 times the panel width tall and 0.2 times the panel
		// width wide.
		GeSquare ok = new GeSquare(this,0,0, okSize * width*0.6666667f, okSize * width);
		ok.setColor(GraphicConstants.white);
		
		if(okKo == OK){
			ok.setTextureResource(context, R.drawable.end_ok);
		} else {
			ok.setTextureResource(context, R.drawable.end_ko);
		}
		// x is the right end of the lines (posX plus 0.72 of the width); y is one badge height
		// plus 0.010 below the first line.
		ok.setPositionX(posX+lineWidthPerc*width);
		ok.setPositionY(firstLine.getPositionY() - okSize*width - 0.010f);
		ok.setDimensionX(0);
		delay+= elementsDelay;
		
		float[] scale = new float[3];
		scale[0] = 1;
		scale[1] = 0;
		scale[2] = 0;
		// The scale animation carries OkAnimation or KoAnimation as its callback to play the
		// matching sound. The translate below moves the badge left by half its width over the same
		// length and delay.
		ok.addToAnimationList(new GeScaleAnimation(ok, scale, 20, delay, okKo==OK?(new OkAnimation()):(new KoAnimation())));
		
		float[] translate = new float[3];
		translate[0] = -okSize*width*0.6666667f/2.0f;
		translate[1] = 0;
		translate[2] = 0;
		ok.addToAnimationList(new GeTranslateAnimation(ok, translate, 20, delay));
		
	}
	
	private void addExtrasLabel(){
		// Advances the delay to 160 and drops posYPerc one big step, from about 0.565 to 0.48,
		// before placing the extras title; its y is saved for addExtrasImage.
		delay+= elementsDelay;
		posYPerc-= bigLabelPosYBottomPaddingPerc;
		txtExtraPosY = height*posYPerc;
		txtExtras = createAnimatedLabel(context.getString(R.string.end_level_extras), posX, height*posYPerc, labelHeight, GraphicConstants.white, labelFontSize, delay);
		txtExtras.setCentered(2);
	}
	
	private void addExtrasImage(){
		GeSquare[] extras = new GeSquare[4];
		
		// Happyness must stay between 0 and 3, because the inclusive loop builds happyness+1
		// images into a four-slot array. Each image starts transparent and fades to opaque white
		// over 10, starting elementsDelay after the previous one; with happyness 2 they start at
		// 160, 180 and 200.
		for(int i = 0;i <= pizzaScore.getHappyness(); i++){
			extras[i] = new GeSquare(this,0,0, extrasWidthPerc*width, extrasHeight);
			// The texture is resolved by the name "end_happy_" plus the index through
			// Resources.getIdentifier, which returns 0 when no drawable of that name exists.
			extras[i].setTextureResource(context, context.getResources().getIdentifier("end_happy_"+i,"drawable",context.getPackageName()));
			extras[i].setColor(GraphicConstants.white);
			// Every image gets the same spot: centred horizontally, with its y set to its own
			// height plus bigLabelPosYBottomPaddingPerc below the extras label row.
			extras[i].setPositionX((width-extrasWidthPerc*width)/2.0f);
			extras[i].setPositionY(txtExtraPosY-extrasHeight-bigLabelPosYBottomPaddingPerc);
			extras[i].setColorAlpha(0);
			float[] color = new float[4];
			color[0] = 1;
			color[1] = 1;
			color[2] = 1;
			color[3] = 1;
			extras[i].addToAnimationList(new GeColorAnimation(extras[i], color, 10, delay));
			delay+= elementsDelay;
		}
	}
	
	private void addTryAgainImage(){
		GeSquare tryAgain = new GeSquare(this, 0, 0, tryagainWidthPerc * width, tryagainHeight);
		tryAgain.setColor(GraphicConstants.white);
		tryAgain.setTextureResource(context, R.drawable.end_try_again);
		tryAgain.setPositionX(posX);
		// A fixed y, not derived from posYPerc. After the badge the delay goes from 140 to 160,
		// matching the extras title in the success branch.
		tryAgain.setPositionY(0.59900004f);
		tryAgain.setColorAlpha(0);
		float[] color = new float[4];
		color[0] = 1;
		color[1] = 1;
		color[2] = 1;
		color[3] = 1;
		delay+= elementsDelay;
		tryAgain.addToAnimationList(new GeColorAnimation(tryAgain, color, 10, delay));
	}
	
	private void addButtons(){
		// Both buttons sit at y 0.05 and are buttonsWidthPerc of the panel width wide.
		share = new PizzaButton(this, buttonsCallback, posX, 0.05f, width*buttonsWidthPerc, buttonsHeight);
		GeSquare btnShareGov = share.getBtnGov();
		
		btnShareGov.setColor(GraphicConstants.white);
		btnShareGov.setTextureResource(context, R.drawable.end_puls_share);
		btnShareGov.setPositionZ(0.5f);
		
		// On failure the share button is hidden and disabled, but its stretch animation is still
		// added and the delay still advanced, so the play button's timing is the same in both
		// outcomes.
		if(pizzaScore.getRevenue()<pizzaScore.getTargetRevenue()){
			btnShareGov.setVisible(false);
			share.setEnable(false);
		}
		
		delay+= elementsDelay;
		// Each button pops in with PizzaStretchAnimation over the keyframe table; play starts one
		// elementsDelay after share.
		btnShareGov.addToAnimationList(new PizzaStretchAnimation(btnShareGov, buttonStretchAnimation,8,false, delay));
		
		// Play starts to the right of share, with a gap of 3% of the panel width.
		play = new PizzaButton(this, buttonsCallback, posX + width * buttonsWidthPerc + 0.03f * width, 0.05f, width*buttonsWidthPerc, buttonsHeight);
		GeSquare btnPlayGov = play.getBtnGov();
		
		btnPlayGov.setColor(GraphicConstants.white);
		btnPlayGov.setTextureResource(context, R.drawable.end_puls_play);
		btnPlayGov.setPositionZ(0.5f);
		
		delay+= elementsDelay;
		btnPlayGov.addToAnimationList(new PizzaStretchAnimation(btnPlayGov, buttonStretchAnimation,8,false, delay));
	}
	
	//####################################################################################
	//############################  PUBLIC METHODS #######################################
	//####################################################################################
	
	public PizzaButton getShare(){
		return share;
	}
	
	public PizzaButton getPlay(){
		return play;
	}
	
	//####################################################################################
	//############################  SUPPORT CLASS ########################################
	//####################################################################################
	
	private class KoAnimation implements GeCallable{
		@Override
		public void call(GeObjectView go) {
			// Sound callback handed to the badge's scale animation; the view argument is ignored,
			// as it is in OkAnimation.
			SoundManager.getInstance().playSound("endlevelko", 1f);
		}
	}
	
	private class OkAnimation implements GeCallable{
		@Override
		public void call(GeObjectView go) {
			SoundManager.getInstance().playSound("endlevelok", 1f);
		}
	}
}
