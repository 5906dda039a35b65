/*
 * Builds the screen that introduces a new malus: background, slime, a hand holding the component,
 * its name and a continue button. On a first visit with at least two scene images, it also builds
 * a horizontal slideshow driven by a right-arrow button. Otherwise, or when showMalus is called
 * after the slideshow, the hand drops in and the name stretches into view. Continue opens a
 * curtain whose end queues event 50 with the level; the end of the slideshow queues event 100.
 */
package com.melberen.pizza.menu;

import android.util.Log;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.World;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.PizzaStretchAnimation;
import com.melberen.pizza.managers.SoundManager;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.managers.enums.ComponentType;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.GeWorld;
import it.valdatra.restartengine.animations.GeAddVertexAnimation;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.events.GeAutoEvent;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;

import java.util.LinkedList;

public class NewMalusMenu extends BackgroundedMenu implements GeCallable {
	
	private static final float btnContinueWidth = 0.34f;
	private static final float btnContinueHeight = 0.23333f;
	private static final float btnContinueY = -0.9667f;
	private static final float btnContinueX = 0.6378f;
	
	private static final float btnWidth = 0.18666667f;
	private static final float btnHeight = 0.28f;
	private static final float btnX = 0.75f;
	private static final float btnY = -0.25f;
	
	private static final float slimeWidth = 0.744f;
	private static final float slimeHeight = 1.372f;
	
	private static final float handWidth = 0.7f;
	private static final float handHeight = 1.296f;

	/**
	 * Images for the intro slideshow, in the order shown; with fewer than two entries, show skips
	 * the intro.
	 */
	private static final int[] scenes = new int[]{};
	
	
	
	private PizzaButton continueBtn;
	private PizzaButton rightBtn;

	private ComponentType componentType;
	
	private GeView gv;
	private GeWorld world;
	
	private GePolygon curtain;


	private GeSquare textMessage;

	private int level;

	private GeSquare scene;
	private GeSquare scene2;

	/**
	 * Counts the slides done so far; nextScene increments it, and TransitionCallback reads it to
	 * decide which square to reload.
	 */
	private int currentScene;

	private GeSquare hand;
	
	public NewMalusMenu(GeView gv, World world){
		this.gv = gv;
		this.world = world;

		menuGovList = new LinkedList<GeObjectView>();
		
	}

	public void show(ComponentType ct, int level){
		
		this.componentType = ct;
		this.level = level;
		
		makeBackground(gv, R.drawable.sfondo_menu_malus, R.drawable.a1, new int[] {R.drawable.a1}, new int[] {R.drawable.a1}, new int[] {R.drawable.a1, R.drawable.a1});

		
		// Every builder runs before the intro check. They read componentType, set just above, and
		// create the hand and textMessage that the animate methods use later.
		makeSlime(gv);
		makeHandWithComponent(gv);
		makeButton(gv);
		makeName(gv);
		
		// The intro runs only the first time, and only when there are scenes to show. The flag is
		// saved as soon as the intro is built, so later calls go straight to the hand and name
		// animations.
		if (UserManager.getInstance().getIntroMalusSeen()==false && scenes.length > 1){
		
			makeScenes(gv);
			makeArrowButton(gv);
			UserManager.getInstance().setIntroMalusSeen(true);
			
		}else{
			// salta introduzione:
			
			animateHand();
			animateName();
			
		}

		
	}
	
	/**
	 * Requires the intro to have been built, because scene, scene2 and rightBtn are created only
	 * by makeScenes and makeArrowButton.
	 */
	public void showMalus() {
		// seguito di introduzione:
		
		animateHand();
		animateName();
		scene.setVisible(false);
		scene2.setVisible(false);
		rightBtn.setEnable(false);
		rightBtn.getBtnGov().setVisible(false);
	}

	
	private void makeName(GeView gv){
		
		String ctName = componentType.getName();

		int nameResID = gv.getContext().getResources().getIdentifier(ctName+"_unlocked", "string", gv.getContext().getPackageName());
		
		if (nameResID == 0){
			Log.e("DDD", "Missing string: "+ctName+"_unlocked");
		}else{
			// Kept in a field and hidden, because animateName shows it later rather than here.
			textMessage = new GeSquare(gv, -0.5f, -0.5f, 1.0f, 1.0f);
			textMessage.setPositionX(0);
			textMessage.setPositionY(-0.4f);
			textMessage.setPositionZ( 0.2f );
			textMessage.setColorAlpha(0);
			
			float[] position = new float[]{0.01f,0,0};
			GeLabel lbl = new GeLabel(gv.getContext().getString(nameResID), position, new float[]{0.9f,0.9f,0.9f,1});
	
			
			float[] bgrPosition = new float[]{0,0.01f,0};
			GeLabel lbl2 = new GeLabel(gv.getContext().getString(nameResID), bgrPosition, new float[]{0.5f,0.5f,0.5f,1});

			textMessage.addLabel(lbl2);
			textMessage.addLabel(lbl);
			
			textMessage.setVisible(false);
		}		
		
	}
	
	private void animateName() {
		
        // textMessage stays null when makeName found no string resource, so in that case the name
        // is skipped.
        if (textMessage!=null){
			PizzaStretchAnimation psa = new PizzaStretchAnimation(textMessage, GraphicConstants.firstStretchAnimation, 8, false, 80);
			textMessage.addToAnimationList(psa);
			
			textMessage.setVisible(true);
        }
			
		
	}
	
	private void makeArrowButton(GeView gv){
		
		rightBtn = new PizzaButton(gv, this, btnX, btnY, btnWidth, btnHeight);
		GeObjectView btnGov = rightBtn.getBtnGov();
		btnGov.setColor(GraphicConstants.white);
		btnGov.setTextureResource(gv.getContext(), R.drawable.button_right_arrow);
		// A z of 0.6, higher than the scenes' 0.5, keeps the arrow over the slideshow.
		btnGov.setPositionZ(0.6f);
	}

	private void makeScenes(GeView gv){
		
		// Both slides are 2 by 2 squares centred on their position. scene starts at x 0, and
		// scene2 waits one full width to the right at x 2. This needs scenes to hold at least two
		// entries.
		scene = new GeSquare(gv, -1, -1, 2, 2);
		scene.setColor(GraphicConstants.white);
		scene.setTextureResource(gv.getContext(), scenes[0]);
		scene.setPositionX(0);
		scene.setPositionY(0);
		scene.setPositionZ(0.5f);
		
		
		scene2 = new GeSquare(gv, -1, -1, 2, 2);
		scene2.setColor(GraphicConstants.white);
		scene2.setTextureResource(gv.getContext(), scenes[1]);
		scene2.setPositionX(2);
		scene2.setPositionY(0);
		scene2.setPositionZ(0.5f);
		
		currentScene = 0;
	}
	
	private void makeHandWithComponent(GeView gv){
		//hand
		
		hand = new GeSquare(gv, 0,0, handWidth, handHeight);
		hand.setPositionX(-0.35000002f);
		// The hand starts at y 1.0; animateHand moves it down by its own height of 1.296, so it
		// ends at y -0.296.
		hand.setPositionY(1.00f);
		hand.setPositionZ( 0.3f );
		hand.setColor(GraphicConstants.white);
		
		
		String ctName = componentType.getName();
		// The texture resource is the component name plus _malus_new, resolved at runtime.
		int ctResID = gv.getContext().getResources().getIdentifier(ctName+"_malus_new", "drawable", gv.getContext().getPackageName());
		
		hand.setTextureResource(gv.getContext(), ctResID);
		
	}
	
	
	
	private void makeButton(GeView gv){
    	// bottone:
		float[] origin = {0,0,0};

    	GeLabel playLbl = new GeLabel(gv.getContext().getString(R.string.continue_btn), origin, GraphicConstants.white);
    	
    	continueBtn = new PizzaButton(gv, this, btnContinueX, btnContinueY, btnContinueWidth, btnContinueHeight);
    	
    	GeSquare btnGov = continueBtn.getBtnGov();
    	btnGov.setColor(GraphicConstants.white);
    	btnGov.addLabel(playLbl);
    	btnGov.setTextureResource(gv.getContext(), R.drawable.button);
    	
    	PizzaStretchAnimation psa = new PizzaStretchAnimation(btnGov, GraphicConstants.playBouncingAnimation, 180, true);
    	btnGov.addToAnimationList(psa);
    	
	}
	
    private void makeSlime(GeView gv){
    	// slime
		GeSquare slime = new GeSquare(gv, 0, 0, slimeWidth, slimeHeight);
		slime.setColor(GraphicConstants.white);
		slime.setTextureResource(gv.getContext(), R.drawable.a1);
		slime.setPositionX(-0.37199998f);
		slime.setPositionY(-1f);
		slime.setPositionZ(0.2f);
		
    }
    private void animateHand(){
    	
    	// entrata mano:
		GeTranslateAnimation gta = new GeTranslateAnimation(hand, new float[]{0,-handHeight,0}, 40 , 40);
		hand.addToAnimationList(gta);
		
		
		SoundManager.getInstance().playSound("new_malus", 1f);
		
    }
    
    /**
     * Both scenes slide left by one full width. Only scene2's animation carries the callback, so
     * TransitionCallback runs once per slide.
     */
    private void nextScene(){
    	
    	float[] move = new float[]{-2,0,0};
    	
    	scene.addToAnimationList( new GeTranslateAnimation(scene, move, 10));
    	scene2.addToAnimationList( new GeTranslateAnimation(scene2, move, 10, new TransitionCallback()));
    	currentScene++;
    }
    
    private void openCurtain(){
		// The curtain is sized at twice the camera height, and this menu is the animation's
		// callback, so its end returns to call with the curtain.
		curtain = new GePolygon(gv, 0, 0, gv.getCamera().getCameraHeight() * 2, 40);
		curtain.setPositionZ( gv.getCamera().getNearPlaneZ());
		
		GeAddVertexAnimation gava = new GeAddVertexAnimation(curtain, this, 1, 42);
		curtain.addToAnimationList(gava);
    }

	@Override
	public void call(GeObjectView gov) {

		// The button's square reaches call with its button as parent, while the curtain's own end
		// arrives with the curtain object.
		if (gov.getParent() == continueBtn)
			openCurtain();
		else if (gov == curtain){
			
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(50);
			// Event id 50 carries the level given to show.
			gae.setExtraIntInfo(level);
			world.enqueueEvent(gae);
			
		}else if ( gov.getParent()== rightBtn){
			
			// The arrow stays disabled while a slide runs, and TransitionCallback re-enables it.
			rightBtn.setEnable(false);
			nextScene();
		}
		
	}

	
	
	private class TransitionCallback implements GeCallable{

		@Override
		public void call(GeObjectView gov) {
			// This runs after currentScene has been incremented. With four scenes: after slide 1
			// (currentScene 1, odd), scene has moved off to x -2, so it takes scenes[2] and jumps
			// back to x 2. After slide 2, scene2 takes scenes[3]. After slide 3 there is nothing
			// left to load. Slide 4 pushes the last image out, and because currentScene then
			// equals 4, event 100 is queued.
			if (currentScene<scenes.length-1){
				
				if (currentScene %2 == 1){ 
					scene.setTextureResource(gv.getContext(), scenes[currentScene+1]);
					scene.setPositionX(2); 
				}else{
					scene2.setTextureResource(gv.getContext(), scenes[currentScene+1]);
					scene2.setPositionX(2);
				}
				
			}else if (currentScene == scenes.length){
				
				GeAutoEvent gae = new GeAutoEvent();
				gae.setId(100);
				// Returning here leaves the arrow disabled, so no further slide can start.
				world.enqueueEvent(gae);
				
				return;
				
			}
			
			// The arrow is re-enabled after every other transition, including the one where only
			// the last image is on screen.
			rightBtn.setEnable(true);
			
		}		
  
	}
	
	
	

}
