/*
 * Builds the screen that announces a newly unlocked ingredient: a background, a spot with the
 * ingredient image, a sign that slides in, the ingredient's name and a continue button. show must
 * be called before anything appears, because the builders read the component type it stores.
 * Pressing continue starts a curtain animation. When the curtain finishes, it comes back through
 * call, which queues an engine event carrying the level.
 */
package com.melberen.pizza.menu;

import android.util.Log;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.World;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.PizzaStretchAnimation;
import com.melberen.pizza.managers.SoundManager;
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

public class NewIngredientsMenu extends BackgroundedMenu implements GeCallable {

	private static final float cartelWidth = 0.49f;
	private static final float cartelHeight = 0.666f;
	private static final float sunSize = 1.116f;
	
	private static final float ctSize = 0.45f;
	
	
	private static final float btnContinueWidth = 0.34f;
	private static final float btnContinueHeight = 0.23333f;
	private static final float btnContinueY = -0.9667f;
	private static final float btnContinueX = 0.6378f;
	
	
	private PizzaButton continueBtn;

	private ComponentType componentType;
	
	private GeView gv;
	private GeWorld world;
	
	private GePolygon curtain;

	private int level;
	
	/**
	 * Only stores the view and world; nothing is built until show.
	 */
	public NewIngredientsMenu(GeView gv, World world){
		this.gv = gv;
		this.world = world;

		// menuGovList is inherited from BackgroundedMenu, and each instance gets a fresh list.
		menuGovList = new LinkedList<GeObjectView>();
		
	}

	public void show(ComponentType ct, int level){
		
		// componentType must be set first, because makeSun and makeName both derive resource names
		// from it.
		this.componentType = ct;
		this.level = level;
		
		makeBackground(gv, R.drawable.sfondo_menu, R.drawable.menu_center_image, new int[] {R.drawable.b3_icon}, new int[] {R.drawable.b3_icon}, new int[] {R.drawable.b3_icon});

		
		makeSun(gv);
		makeButton(gv);
		showSunWithCartel(gv);
		makeName(gv);
		
		SoundManager.getInstance().playSound("new_ingredient", 1f);
		
	}

	
	
	private void makeName(GeView gv){
		// posizionato centrato sotto il cartello:
		
		String ctName = componentType.getName();

		// For a component named x, this looks up the string resource x_unlocked; getIdentifier
		// returns 0 when no such resource exists.
		int nameResID = gv.getContext().getResources().getIdentifier(ctName+"_unlocked", "string", gv.getContext().getPackageName());
		
		if (nameResID == 0){
			Log.e("DDD", "Missing string: "+ctName+"_unlocked");
		}else{
			GeSquare textMessage = new GeSquare(gv, -0.5f, -0.5f, 1.0f, 1.0f);
			textMessage.setPositionX(0);
			textMessage.setPositionY(-0.4f);
			// Placed at the camera's near plane so the name sits in front of the rest of the
			// scene.
			textMessage.setPositionZ( gv.getCamera().getNearPlaneZ() );
			// The square itself is fully transparent, so only its labels show.
			textMessage.setColorAlpha(0);
			
			float[] position = new float[]{0.01f,0,0};
			GeLabel lbl = new GeLabel(gv.getContext().getString(nameResID), position, new float[]{0.9f,0.6f,0.2f,1});
			lbl.setCentered(0);
			
			float[] bgrPosition = new float[]{0,0.01f,0};
			// A grey copy of the same text, offset 0.01 in y instead of x, is added before the
			// coloured label so it acts as a shadow.
			GeLabel lbl2 = new GeLabel(gv.getContext().getString(nameResID), bgrPosition, new float[]{0.3f,0.3f,0.3f,1});
	
			textMessage.addLabel(lbl2);
			textMessage.addLabel(lbl);
			
			
			PizzaStretchAnimation psa = new PizzaStretchAnimation(textMessage, GraphicConstants.firstStretchAnimation, 8, false);
			textMessage.addToAnimationList(psa);
		}		
		
	}
	
	private void showSunWithCartel(GeView gv){// mostra cartello appareno da dietro il sole
		
		// cartello
		GeSquare cartel = new GeSquare(gv, 0, 0, cartelWidth, cartelHeight);
		// Subtracting half the width and half the height centres the sign on the origin before it
		// moves.
		cartel.setPositionX(-cartelWidth/2);
		cartel.setPositionY(-cartelHeight/2);
		cartel.setPositionZ(0.0f);
		cartel.setColor(GraphicConstants.white);
		cartel.setColorAlpha(1.0f);
		cartel.setTextureResource(gv.getContext(), R.drawable.new_cartello);
		
		// The sign slides by this vector, left and up, from its centred start.
		float[] move = new float[]{-0.26500002f, 0.61300004f ,0};
		GeTranslateAnimation gta = new GeTranslateAnimation(cartel, move, 10,60);
		cartel.addToAnimationList(gta);	
		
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
	
    private void makeSun(GeView gv){
    	//sun
		GeSquare sun = new GeSquare(gv, 0, 0, 0.7440001f, sunSize);
		sun.setColor(GraphicConstants.white);
		sun.setTextureResource(gv.getContext(), R.drawable.new_spot);
		// -0.372 is half of the sun's 0.744 width; like the y offset below, it centres the sun on
		// the origin.
		sun.setPositionX(-0.37200004f);
		sun.setPositionY(-sunSize /2);
		sun.setPositionZ(0.2f);
		
		// ingrediente nel mezzo:
		
		
		String ctName = componentType.getName();
		// The drawable name is the component name plus _new, resolved at runtime through
		// getIdentifier.
		int ctResID = gv.getContext().getResources().getIdentifier(ctName+"_new", "drawable", gv.getContext().getPackageName());

		GeSquare ct = new GeSquare(gv, 0, 0, 0.3348f, 0.5022f);
		ct.setColor(GraphicConstants.white);
		ct.setTextureResource(gv.getContext(), ctResID);
		// These are half of the 0.3348 by 0.5022 size on each axis, which centres the image on the
		// sun; its z of 0.25 is just past the sun's 0.2.
		ct.setPositionX(-0.1674f);
		ct.setPositionY(-0.2511f);
		ct.setPositionZ(0.25f);
	
		
    	
    }
    private void openCurtain(){
		// The curtain is sized at twice the camera height. This menu is the animation's callback,
		// so the animation's end reaches call with the curtain itself.
		curtain = new GePolygon(gv, 0, 0, gv.getCamera().getCameraHeight() * 2, 40);
		curtain.setPositionZ( gv.getCamera().getNearPlaneZ());
		
		GeAddVertexAnimation gava = new GeAddVertexAnimation(curtain, this, 1, 42);
		curtain.addToAnimationList(gava);
    }

	@Override
	public void call(GeObjectView gov) {

		// A press on continue arrives with the button's square, whose parent is continueBtn; the
		// end of the curtain animation arrives with the curtain object.
		if (gov.getParent() == continueBtn)
			openCurtain();
		else if (gov == curtain){
			
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(50);
			// The level given to show travels with event id 50 through the world's event queue.
			gae.setExtraIntInfo(level);
			world.enqueueEvent(gae);
			
		}
		
	}
	
}
