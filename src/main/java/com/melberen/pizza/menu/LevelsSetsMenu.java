/*
 * Shows one level set at a time, with arrow buttons to step between sets, a back button, a badge
 * with the star total and the play button supplied by LevelSetGov. From here the user goes back to
 * the main Menu or on to the LevelsMenu. show() builds every object and must run before call() or
 * onBackPressed(), because playBtn is only set by makeBoxAndPoints(). Back and play each start a
 * growing curtain whose callback is this object. call() turns the finished curtain into a
 * GeUserEvent targeted here, and closeCurtain() picks the next menu by which curtain it receives.
 */
package com.melberen.pizza.menu;

import com.melberen.christmaslegend.R;
import com.melberen.pizza.MainActivity;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.LevelSetBoxGov;
import com.melberen.pizza.game.graphic.LevelSetGov;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.interfaces.BackListener;
import com.melberen.pizza.managers.UserManager;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeAddVertexAnimation;
import it.valdatra.restartengine.animations.GeRemoveVertexAnimation;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;

import java.util.LinkedList;

/**
 * Level sets menu main class. It contains one LevelSetGov object representing
 * the currently visible level set, plus two navigation buttons to the previous and next level set.
 *
 */
public class LevelsSetsMenu extends BackgroundedMenu implements GeCallable, BackListener {
	
	// ------------------ Other constants -----------------

	private static final float btnY 		= -0.14F;
	/**
	 * The arrows are placed symmetrically about zero: the left one is shifted by its width in
	 * makeNavigationButtons(), so it starts at -0.37 - 0.18666667 = -0.55666667 while the right
	 * one starts at 0.37.
	 */
	private static final float leftBtnX 	= -0.37F;
	private static final float rightBtnX 	= 0.37F;

	private static final float btnWidth     = 0.18666667F;
	private static final float btnHeight    = 0.28F;
	
	/**
	 * starsFontSize scales the getTotalHappyness() label drawn on the starqt square, and
	 * starsOffsetX moves that label away from the square's centre.
	 */
	private static final float starsOffsetX = -0.0562F;
	private static final float starsFontSize= 0.0008181818F;
	private static final float starsWidth   = 0.3125F;
	private static final float starsHeight  = 0.177F;
	private static final float starsPosX    = 0.6065F;
	private static final float starsPosY    = 0.759F;

	/**
	 * The back button shares its Y, 0.759, with the stars badge.
	 */
	private static final float backBtnPosX	= -0.91899997F;
	private static final float backBtnPosY  = 0.759F;
	private static final float backBtnWidth = 0.2F;
	private static final float backBtnHeight= 0.15F;
	
	// ------------------ Members -------------------------
	
    private   MainActivity  	 main;
    private   GeView 			 gv;
	/**
	 * Created in show() from the set UserManager last stored, and passed to the LevelSetGov, so
	 * the arrow presses change the index on that same shared object.
	 */
	private   LevelSet			 levelSet;
	private   PizzaButton 		 leftBtn;
	private   PizzaButton 		 rightBtn;
	private   PizzaButton 		 backBtn;
	/**
	 * Not created here: it is taken from the LevelSetGov in makeBoxAndPoints() and matched by
	 * identity in call().
	 */
	private   PizzaButton 		 playBtn;

	/**
	 * The curtains started by play and back. call() and closeCurtain() recognise them by
	 * reference, and each close method replaces its curtain with a fresh shrinking one.
	 */
	private	  GePolygon			 playCurtain;
	private	  GePolygon			 backCurtain;
	/**
	 * Gate for onBackPressed(). It is true after show() and enableButtons() and false after
	 * disableButtons(), so a second back press during a transition starts no second curtain.
	 */
	private   boolean			 backEnabled;

	
	// ---------------------------------------

	public LevelsSetsMenu(GeView gv, MainActivity main) {
        this.main = main;
        this.gv   = gv;
        
        // Filled by show()'s helpers and emptied by the close methods before the next menu is
        // drawn.
        this.menuGovList = new LinkedList<>();
	}
	
    /**
     * A new LevelSet is built on every show, so the menu opens on whatever index UserManager
     * holds, and only the play branch of call() updates that index.
     */
    public void show() {
        
    	// Init current level set
    	levelSet = new LevelSet(UserManager.getInstance().getLastSetVisited());
        
    	// Draw background
        makeBackground(gv);

        // Draw left and right (going to previous and next level set) buttons
        makeNavigationButtons(gv);

        // Make the currently visible level set element
        makeBoxAndPoints(gv);
        
        // Make stars label
		makeStars(gv);
		
		backEnabled = true;
    }
	
	private void makeStars(GeView gv) {
        GeSquare stars  = new GeSquare(gv, 0, 0, starsWidth, starsHeight);
        stars.setColor(GraphicConstants.white);
        stars.setTextureResource(gv.getContext(), R.drawable.starqt);
        stars.setPositionX(starsPosX);
        stars.setPositionY(starsPosY);

        // Places the label at the square's centre, here (0.15625, 0.0885), before starsOffsetX
        // shifts it.
        float[] origin = new float[]{starsWidth / 2f, starsHeight / 2f, 0};
		// The total is read once per show(), and nothing in this class refreshes the label
		// afterwards.
		GeLabel starsLbl = new GeLabel(String.valueOf(UserManager.getInstance().getTotalHappyness()), origin, GraphicConstants.gray);
        starsLbl.setCentered(0);
		starsLbl.setScale(starsFontSize);
		starsLbl.setCenterOffsetX(starsOffsetX);
		stars.addLabel(starsLbl);
	}

	private void makeBoxAndPoints(GeView gv) {
		LevelSetGov lsg = new LevelSetGov(gv, levelSet, 0, 0, 0.6F, 1.14F, this);
		playBtn = lsg.getPlayBtn();

		lsg.setPositionX(-0.3F);
		lsg.setPositionY(-0.64F);

		menuGovList.add(lsg);
	}

	private void makeNavigationButtons(GeView gv) {
        // Create left navigation button
        leftBtn = new PizzaButton(gv, this, leftBtnX - btnWidth, btnY, btnWidth, btnHeight);
        GeSquare btnGov = leftBtn.getBtnGov();
        btnGov.setColor(GraphicConstants.white);
        btnGov.setTextureResource(gv.getContext(), R.drawable.button_left_arrow);
        btnGov.setPositionZ(0.2F);

        // Prepare to add to list @ the end
        menuGovList.add(btnGov);

        // Create right navigation button
        rightBtn = new PizzaButton(gv, this, rightBtnX, btnY, btnWidth, btnHeight);
        btnGov = rightBtn.getBtnGov();
        btnGov.setColor(GraphicConstants.white);
        btnGov.setTextureResource(gv.getContext(), R.drawable.button_right_arrow);
        btnGov.setPositionZ(0.2F);

        // Place the right button
        // Prepare to add to list @ the end
        menuGovList.add(btnGov);
        
        // Place the back button
        float[] origin = new float[]{0, 0, 0};
        GeLabel bckLbl = new GeLabel(gv.getContext().getString(R.string.back_btn), origin, GraphicConstants.white);
        bckLbl.setScale(0.0006F);
        
        backBtn = new PizzaButton(gv, this, backBtnPosX, backBtnPosY, backBtnWidth, backBtnHeight);
        btnGov  = backBtn.getBtnGov();
        btnGov.setColor(GraphicConstants.white);
        btnGov.addLabel(bckLbl);
        btnGov.setTextureResource(gv.getContext(), R.drawable.button);
        btnGov.setPositionZ(0.2F);

        // Add back btn to list @ the end
        menuGovList.add(btnGov);

	}


	/**
	 * Automatically call
	 */
	@Override
	public void call(GeObjectView gov) {
		// Buttons are matched by their PizzaButton parent and curtains by the object itself. An
		// arrow press saves the old index, moves the index and disables every button;
		// enableButtons() is public and is not called in this class. Example: at index 0 the left
		// arrow does nothing, and at 5 the right arrow does nothing, so an index starting in 0..5
		// stays there.
		if (gov.getParent() == leftBtn) {
			if (levelSet.getIdx() > 0) {
				levelSet.setOldIdx(levelSet.getIdx());
				levelSet.setIdx(levelSet.getIdx() - 1);
				disableButtons();
			}
		} else if (gov.getParent() == rightBtn) {
			if (levelSet.getIdx() < 5) {
				levelSet.setOldIdx(levelSet.getIdx());
				levelSet.setIdx(levelSet.getIdx() + 1);
				disableButtons();
			}
		} else if (gov.getParent() == backBtn) {
			// The back curtain grows through a GeAddVertexAnimation whose callback is this menu.
			// Ads are hidden and the world's back listener is cleared before the buttons are
			// disabled.
			backCurtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
			backCurtain.setPositionZ(gv.getCamera().getNearPlaneZ());
			GeAddVertexAnimation gava = new GeAddVertexAnimation(backCurtain, this, 1, 42);
			backCurtain.addToAnimationList(gava);
			
			main.hideAds(R.id.adView);
			main.getWorld().setBackListener(null);
	    	disableButtons();
		} else if (gov.getParent() == playBtn) {
    		playCurtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
        	playCurtain.setPositionZ(gv.getCamera().getNearPlaneZ());
        	GeAddVertexAnimation gava = new GeAddVertexAnimation(playCurtain, this, 1, 42);
        	playCurtain.addToAnimationList(gava);
   	    	// Only the play path records the set, so the next show() of this menu opens on it.
   	    	UserManager.getInstance().setLastSetVisited(levelSet.getIdx());
   			main.getWorld().setBackListener(null);

	    	disableButtons();
		} else if (gov == playCurtain) {
			// The finished play curtain becomes a user event targeted at this menu, with the
			// curtain as the touched object, which is what closeCurtain(gov) tells apart.
			GeUserEvent gue = new GeUserEvent();
			gue.setContext(main.getApplicationContext());
			gue.setSource(gv);
			gue.setTouched(playCurtain);
			gue.setTarget(this);
			main.getWorld().enqueueEvent(gue);
		} else if (gov == backCurtain) {
			// This is the same event for the back curtain; only the touched object differs.
			GeUserEvent gue = new GeUserEvent();
			gue.setContext(main.getApplicationContext());
			gue.setSource(gv);
			gue.setTouched(backCurtain);
			gue.setTarget(this);
			main.getWorld().enqueueEvent(gue);
		}
	}

	/**
	 * Returns to the main menu. It drops this menu's objects and lays a fresh full-screen curtain
	 * that shrinks with a GeRemoveVertexAnimation. It then reuses the world's Menu or builds one,
	 * shows it and makes it both the world menu and the back listener.
	 */
	private void closeBackCurtain() {
		menuGovList.clear();
    	gv.clearGeObjectViewList();

		backCurtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
		backCurtain.setPositionZ(gv.getCamera().getNearPlaneZ());
		GeRemoveVertexAnimation grva = new GeRemoveVertexAnimation(backCurtain, 1, 0);
		backCurtain.addToAnimationList(grva);

		Menu menu = main.getWorld().getMenu();
		if (menu == null) {
			menu = new Menu(gv, main);
		}
		menu.show();
		
		main.getWorld().setMenu(menu);
		main.getWorld().setBackListener(menu);
	}
	
	/**
	 * Follows the same pattern toward the LevelsMenu, which is shown for the current levelSet. A
	 * LevelsMenu already held by the world is reused rather than rebuilt.
	 */
	private void closePlayCurtain() {
    	menuGovList.clear();
    	gv.clearGeObjectViewList();
    	        
		playCurtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
		playCurtain.setPositionZ(gv.getCamera().getNearPlaneZ());
		GeRemoveVertexAnimation grva = new GeRemoveVertexAnimation(playCurtain, 1, 0);
		playCurtain.addToAnimationList(grva);

		LevelsMenu levelsMenu = main.getWorld().getLevelsMenu();
		if (levelsMenu == null) {
			levelsMenu = new LevelsMenu(gv, main);
		}
		levelsMenu.show(levelSet);

		main.getWorld().setLevelsMenu(levelsMenu);
		main.getWorld().setBackListener(levelsMenu);
	}
	
	/**
	 * Dispatches by identity. A LevelSetBoxGov also leads to the levels menu, and any other object
	 * is ignored.
	 */
	public void closeCurtain(GeObjectView gov) {
		if (gov == backCurtain) {
			closeBackCurtain();
		} else if (gov == playCurtain) {
			closePlayCurtain();
		} else if (gov instanceof LevelSetBoxGov) {
			closePlayCurtain();
		}
	}
	
	/**
	 * Must not run before show(): the four button fields, including playBtn, are null until then.
	 */
	private void disableButtons() {
		rightBtn.setEnable(false);
		leftBtn.setEnable(false);
    	playBtn.setEnable(false);
    	backBtn.setEnable(false);
    	backEnabled = false;
	}

	public void enableButtons() {
		rightBtn.setEnable(true);
		leftBtn.setEnable(true);
    	playBtn.setEnable(true);
    	backBtn.setEnable(true);
    	backEnabled = true;
	}
	
	@Override
	public boolean onBackPressed() {
		// The method always returns true, even when backEnabled is false. When enabled, it mirrors
		// the back-button branch of call() but leaves the world's back listener set. It first
		// clears GeRemoveVertexAnimation instances from the view, the kind used for the incoming
		// curtains in Menu.closeCurtain() and in this class's close methods.
		if (backEnabled) {
			main.hideAds(R.id.adView);
			gv.clearAnimations(GeRemoveVertexAnimation.class);
			backCurtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
			backCurtain.setPositionZ(gv.getCamera().getNearPlaneZ());
			GeAddVertexAnimation gava = new GeAddVertexAnimation(backCurtain, this, 1, 42);
			backCurtain.addToAnimationList(gava);
			disableButtons();
		}
		return true;
	}
}
