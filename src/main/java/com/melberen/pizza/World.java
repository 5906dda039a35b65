/*
 * Runs a pizza-making level on top of the engine's GeWorld: the engine calls manageEvents to drain
 * queued touch and auto events, and update to advance a state machine held in worldStatus. A level
 * plays a shuffled sequence of orders, and each order moves through phase 0 (base components,
 * possibly in a fixed sequence), phase 1 (toppings) and phase 2 (bonus and malus items plus the
 * serve button). Inner GeCallable classes run when animations end, and either raise flags that the
 * next update polls or enqueue GeAutoEvents that manageAutoEvent dispatches by id. Social-login,
 * level-sync and purchase callbacks update UserManager and schedule retry timers.
 */
package com.melberen.pizza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.util.Log;

import com.melberen.christmaslegend.R;
import com.melberen.iappsociallibrary.SocialManager;
import com.melberen.iappsociallibrary.SocialManagerListener;
import com.melberen.iappsociallibrary.constants.Constants.DataType;
import com.melberen.iappsociallibrary.constants.Constants.Result;
import com.melberen.iappsociallibrary.logic.SocialLibraryError;
import com.melberen.iappsociallibrary.utils.SocialLibraryNotInitException;
import com.melberen.inapp.IabListener;
import com.melberen.inapp.IabManager;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.BadCrossGov;
import com.melberen.pizza.game.graphic.BoosterGov;
import com.melberen.pizza.game.graphic.BoosterHelp;
import com.melberen.pizza.game.graphic.BoosterHelperGov;
import com.melberen.pizza.game.graphic.CentredMessageGov;
import com.melberen.pizza.game.graphic.ComponentGov;
import com.melberen.pizza.game.graphic.ComponentGovFormula;
import com.melberen.pizza.game.graphic.ComponentGovIcon;
import com.melberen.pizza.game.graphic.HelperGov;
import com.melberen.pizza.game.graphic.InappGov;
import com.melberen.pizza.game.graphic.LevelSetBoxGov;
import com.melberen.pizza.game.graphic.LevelSetGov;
import com.melberen.pizza.game.graphic.MoodGov;
import com.melberen.pizza.game.graphic.PizzaGrayAnimation;
import com.melberen.pizza.game.graphic.PizzaStretchAnimation;
import com.melberen.pizza.game.graphic.ScoreGov;
import com.melberen.pizza.game.graphic.ServeGov;
import com.melberen.pizza.game.graphic.TextColorAnimation;
import com.melberen.pizza.game.graphic.TimerOrderGov;
import com.melberen.pizza.game.logic.Booster;
import com.melberen.pizza.game.logic.Component;
import com.melberen.pizza.game.logic.ConstructionOrder;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.game.logic.LevelSetLevel;
import com.melberen.pizza.game.logic.Manufacture;
import com.melberen.pizza.game.logic.Mood;
import com.melberen.pizza.game.logic.Phase;
import com.melberen.pizza.game.logic.PizzaScore;
import com.melberen.pizza.game.logic.PizzaTimer;
import com.melberen.pizza.game.logic.Serve;
import com.melberen.pizza.hud.ComponentsHud;
import com.melberen.pizza.hud.FormulaPageHud;
import com.melberen.pizza.hud.TimerHud;
import com.melberen.pizza.interfaces.BackListener;
import com.melberen.pizza.managers.DatabaseManager;
import com.melberen.pizza.managers.LevelLoader;
import com.melberen.pizza.managers.NewIngredientsComparator;
import com.melberen.pizza.managers.SocialManagerWrapper;
import com.melberen.pizza.managers.SoundManager;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.managers.enums.BonusMalus;
import com.melberen.pizza.managers.enums.ComponentSize;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.managers.enums.ComponentsSet;
import com.melberen.pizza.managers.enums.ManufactureType;
import com.melberen.pizza.menu.EndLevelMenu;
import com.melberen.pizza.menu.LevelsMenu;
import com.melberen.pizza.menu.LevelsSetsMenu;
import com.melberen.pizza.menu.Menu;
import com.melberen.pizza.menu.NewMalusMenu;
import com.melberen.pizza.menu.PizzaButton;
import com.melberen.pizza.utility.Utility;
import com.melberen.pizza.utility.media.MediaPlayerUtility;

import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeTextureLoader;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.GeWorld;
import it.valdatra.restartengine.animations.GeAddVertexAnimation;
import it.valdatra.restartengine.animations.GeColorAnimation;
import it.valdatra.restartengine.animations.GeRemoveVertexAnimation;
import it.valdatra.restartengine.animations.GeScaleAnimation;
import it.valdatra.restartengine.animations.GeTextureAnimation;
import it.valdatra.restartengine.animations.GeTranslateAnimation;
import it.valdatra.restartengine.events.GeAutoEvent;
import it.valdatra.restartengine.events.GeEvent;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.interfaces.GeUserEventHandler;
import it.valdatra.restartengine.objects.GeBackground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three listener interfaces so one instance can receive social results, back-key
 * routing and purchase results. backPressed forwards to whichever BackListener is current, and
 * after manageAutoEventLoadLevel that listener is this object.
 */
public class World extends GeWorld implements SocialManagerListener, BackListener, IabListener {
	
	//UPDATE TIMER DATA ==================================================================
	private ComponentsHud hud;
	/**
	 * A second icon grid with the same geometry as hud, at a slightly higher z (-0.85 against
	 * -0.9). animateComponentsOut fills it with copies of the outgoing icons so they can collapse
	 * while hud is refilled with the next phase's palette.
	 */
	private ComponentsHud shadowHud;
	/**
	 * Holds the most recent wrong-tap marker. When the plate is still empty, scaleOutComponents
	 * attaches the error callback to this marker's shrink, so the error state still ends after an
	 * animation.
	 */
	private BadCrossGov cross;
	private PizzaScore score;
	private Mood mood;
	private Booster booster;
	/**
	 * serviceTimer measures the whole level and is started by StartLevelCallback with the level's
	 * time. orderTimer measures the current order. inactivityTimer is restarted at 10 on every
	 * handled event from level 4 on. startLevel replaces all three.
	 */
	private PizzaTimer serviceTimer;
	private PizzaTimer orderTimer;
	private PizzaTimer inactivityTimer;
	private TimerHud timerHud;
	private Menu menu;
	private LevelsMenu levelsMenu;
	private LevelsSetsMenu levelsSetsMenu;
	private NewMalusMenu newMalusMenu;
	
	/**
	 * PauseVolumeCallback reads musicStatusPlay as 1 for playing and 0 for stopped, and flips
	 * between them; any other value leaves the music untouched.
	 */
	private short musicStatusMenu;
	private short musicStatusPlay;
	private MediaPlayer bgrGameMusicMenu;
	private MediaPlayer bgrGameMusicPlay;
	private BackListener backListener;
	/**
	 * One-shot switch: showLoginSuccessDialog shows its dialog only while this is true, and clears
	 * it at once.
	 */
	private boolean showLoginFeedback;
	
	/**
	 * Random-level mode. It skips saving level results, changes the tracked page names, and makes
	 * the pause menu's level button go to the home menu instead of the level list.
	 */
	private boolean quickSnack;
	
	// CALLING FUNCTION VARIABLES =========================================================
	// Component Error counter zone
	private int ComponentErrorHandlerInstanceCounter = 0;
	// Component OrderServed counter zone
	private int OrderServedHandlerInstanceCounter = 0;
	// Component OrderTimeOut counter zone
	private int OrderTimeOutHandlerInstanceCounter = 0;
	
	/**
	 * Full-screen transition polygon. update grows a new one to cover the screen before the
	 * end-level menu, and closeCurtain removes one's vertices to uncover a freshly built screen.
	 */
	private GePolygon curtain;
	/**
	 * These flags pair with the handler counters above. Each ComponentErrorHandler,
	 * OrderServedHandler or OrderTimeOutHandler increments its counter when built and decrements
	 * it when its animation ends, and the call that brings the counter back to zero sets the
	 * matching flag. The update method for the current status polls the flag, so the order is
	 * reset or replaced only after the last of a batch of parallel animations has finished.
	 */
	private boolean componentErrorCanResetOrder = false;
	private boolean orderServedLoadNew = false;
	private boolean orderTimeOutLoadNew = false;
	
	// GAME DATA ==========================================================================
	private GameLevel currentLevel;
	private Context context;
	/**
	 * Set by timeLevelOut and cleared by manageAutoEventEndLevel. While it is true, update skips
	 * the state machine and only watches showMenu.
	 */
	private boolean levelOver;
	/**
	 * Raised by ExitLevelCallback once the game-over message has shrunk; update consumes it once
	 * to start the closing curtain.
	 */
	private boolean showMenu = false;
	
	// world status
	private final int STATUS_NONE = 0;
	/**
	 * The status values are only compared for equality. manageEvents handles events only in NONE,
	 * PLAYING, PAUSE, BUYING and BOOSTER_HELPING; in every other status an event pass ends at the
	 * first event it dequeues.
	 */
	private final int STATUS_PLAYING = 10;
	private final int STATUS_STARTING = 20;
	private final int STATUS_TIMEOUT = 30;
	private final int STATUS_ERRORING = 40;
	private final int STATUS_SERVING = 50;
	private final int STATUS_ENDING = 60;
	private final int STATUS_MALUSING = 70;
	private final int STATUS_MALUSING_II = 80;
	private final int STATUS_PAUSE = 90;
	private final int STATUS_BUYING = 100;
	private final int STATUS_BOOSTER_HELPING = 110;
	
	/**
	 * Entry guards. The matching updateInStatus method sets one on its first tick, so its overlay
	 * set-up runs once per visit; the exit callbacks and startLevel clear them.
	 */
	private boolean inPause;
	private boolean inBuying;
	private boolean inBoosterHelping;
	private int worldStatus;
	
	/**
	 * A permutation of the level's order indices. currentOrder is a position in this array, and
	 * ordersSequence[currentOrder] is the index passed to getOrderAtIndex.
	 */
	private int[] ordersSequence;
	private int currentOrder;
	/**
	 * Values 0 and 1 index neededComponents and the formula phases. Value 2 is the bonus and malus
	 * phase, where taps go to manageEventOnBonusMalus and the serve button is shown.
	 */
	private int currentPhase;
	/**
	 * Components moved onto the plate during the current order, bonus and malus items included.
	 * clearTable removes their views and objects when the order is reset or replaced.
	 */
	private ArrayList<Component> placedComponents;
	/**
	 * Everything currently in the palette grid, registered with the engine through addGeObject;
	 * cleared on each phase change.
	 */
	private ArrayList<Component> availableComponents;
	/**
	 * Keys 0 and 1 are created once in the constructor and never removed. emptyNeededComponents
	 * only clears the lists, so get(currentPhase) is non-null in phases 0 and 1.
	 */
	private HashMap<Integer, ArrayList<Component>> neededComponents;
	/**
	 * Filled only for phases marked ordered, keyed by manufacture type. A missing entry lets
	 * checkSequence accept components of that type in any order.
	 */
	private HashMap<ManufactureType, ArrayList<ComponentType>> sequencesComponents;
	
	// LAYOUT DATA ========================================================================
	// Pause menu data
	private PizzaButton pause;
	private PizzaButton volume;
	private CentredMessageGov textMessage;
	private GeSquare backgroundPause;
	// Formula and table layout
	private FormulaPageHud[] formulaPage;
	/**
	 * formulaPage holds the pages of the order being loaded: index fPageLeft for pizza components,
	 * fPageRight for every other manufacture type. formulaPageOld holds the pages shown before,
	 * kept until the page-flip callbacks replace them.
	 */
	private FormulaPageHud[] formulaPageOld;
	private final static int fPageLeft = 0;
	private final static int fPageRight = 1;
	private Serve btnServe;
	private Component malus;
	/**
	 * The first pizza component placed in the order. Later pizza components and pizza bonuses are
	 * attached as children of its ComponentGov, so they move with it.
	 */
	private Component firstComponent;
	private boolean firstPlaced = false;
	/**
	 * Non-pizza components placed in the order. translateOutServedComponents and
	 * scaleOutComponents also append firstComponent, so one loop animates the whole plate.
	 */
	private List<Component> extraComponent;
	/**
	 * Plates on the table. Index 0 is always the pizza plate, later indexes are side plates added
	 * by loadPlaces, and animatePlaces ignores indexes past the end.
	 */
	private List<GeSquare> places;
	private GeSquare malusResetOrderOverlay;
	private boolean malusingEnded;
	/**
	 * One flag per manufacture of the current order, in getManufactures order. Manufactures with
	 * no components start true, and allBonusArePlaced needs every flag set.
	 */
	private boolean[] bonusPlaced;
	private int maxBonus;

	/**
	 * Bouncing hint icon for the booster. createBooster creates it hidden, and activateBoosterHelp
	 * shows it.
	 */
	private GeSquare boosterHelp;
	
	private InappGov inappLayout;
	private MainActivity main;
	
	/**
	 * Booster helper overlay. It is built lazily on the first visit to STATUS_BOOSTER_HELPING and
	 * dropped by startLevel, because the view's objects are cleared there.
	 */
	private BoosterHelperGov boosterHelpLayout;
	
	// ====================================================================================
	
	public World(Context context, MainActivity main) {
		// Only data holders are built here; timers, huds and the level come from startLevel, which
		// is why pause and resume check the timers for null.
		super();
		
		camera.setProjectionFixed(true);
		
		this.context = context;
		this.main = main;
		score = new PizzaScore();
		
		mood = new Mood();
		booster = new Booster();
		
		formulaPage = new FormulaPageHud[2];
		formulaPageOld = new FormulaPageHud[2];
		placedComponents = new ArrayList<Component>();
		availableComponents = new ArrayList<Component>();
		neededComponents = new HashMap<Integer, ArrayList<Component>>();
		// Both phase keys are created up front, because loadFormula, isCurrentPhaseCompleted and
		// createComponentsHelpers call get(phase) without a null check.
		for (int i=0; i<2; i++){
			neededComponents.put(i, new ArrayList<Component>());
		}

		sequencesComponents = new HashMap<ManufactureType, ArrayList<ComponentType>>();
		extraComponent = new ArrayList<Component>();
		places = new LinkedList<GeSquare>();
		
		this.setUPS(50);
		
		inPause = false;
		inBuying = false;
		inBoosterHelping = false;
		// No level is running until startLevel, and update runs the state machine only once a
		// level is set.
		worldStatus = STATUS_NONE;
	}
	
	/**
	 * Called by the engine each tick with the GL handle. While a level is loaded and not over, it
	 * dispatches to the handler for worldStatus. STARTING and ENDING have no handler, so nothing
	 * advances in them until a callback changes the status.
	 */
	public void update(GL10 gl) {	
		if (currentLevel != null && !levelOver) {
			switch(worldStatus){
			case STATUS_NONE:
				break;
			case STATUS_PLAYING:
				updateInStatusPlaying();
				break;
			case STATUS_STARTING:
				break;
			case STATUS_TIMEOUT:
				updateInStatusTimeout();
				break;
			case STATUS_ERRORING:
				updateInStatusErroring();
				break;
			case STATUS_SERVING:
				updateInStatusServing();
				break;
			case STATUS_ENDING:
				break;
			case STATUS_MALUSING:
				updateInStatusMalusing();
				break;
			case STATUS_MALUSING_II:
				updateInStatusMalusingII();
				break;
			case STATUS_PAUSE:
				updateInStatusPause();
				break;
			case STATUS_BUYING:
				updateInStatusBuying();
				break;
			case STATUS_BOOSTER_HELPING:
				updateInStatusBoosterHelping();
				break;
			}
		}
		else if (levelOver && showMenu) {
			// showMenu is consumed here once, after the game-over message has finished. Textures
			// are flushed through the GL handle, the previous curtain is removed, and a new
			// polygon is grown by GeAddVertexAnimation, whose OpenMenuCallback enqueues the
			// end-level event.
			showMenu = false;
			GeTextureLoader.flushTextures(gl);
			GeView gv = gvList.get(0);
			
			if (curtain != null) {
				gv.delGeObjectView(curtain);
			}			
			
			curtain = new GePolygon(gv, 0.0f, 0.0f, 2.0f*gv.getCamera().getCameraHeight(), 40);
			curtain.setPositionZ(0.9f);
			GeAddVertexAnimation gava = new GeAddVertexAnimation(curtain, new OpenMenuCallback(), 1, 42);
			curtain.addToAnimationList(gava);
		}
	}

	private void updateInStatusBuying() {
		// Set-up runs only on the first tick after manageAutoEventShowInapp switched the status.
		// pause() stops every timer while the purchase overlay is open.
		if (!inBuying) {
			inBuying = true;
			pause();

			// The overlay survives between visits until startLevel clears it, so it is built once
			// per level.
			if (inappLayout == null) {
				inappLayout = new InappGov(gvList.get(0), -1.0f, -1.0f, 2.0f, 2.0f, main, new InappCloseCallback(), new Buy1Callback(), new Buy2Callback());
				inappLayout.setPositionZ(0.9f);
			}
			
			// Colours are restored on every visit because manageAutoEventHideInapp fades the
			// overlay and its children to transparent when it closes.
			inappLayout.setColor(GraphicConstants.black);
			inappLayout.setColorAlpha(0.7f);
			
			for (GeObjectView subgov : inappLayout.getSubGovList()) {
				subgov.setColor(GraphicConstants.white);
			}			
			
			inappLayout.setVisible(true);
		}
	}
	
	/**
	 * Follows the same pattern as the purchase overlay, entered through event 120 from
	 * activateBoosterHelp.
	 */
	private void updateInStatusBoosterHelping() {
		if (!inBoosterHelping) {
			inBoosterHelping = true;
			pause();
			
			// The booster is resumed straight after pause(). The service, order and inactivity
			// timers stop while the helper is open, but the booster timer keeps running.
			if (booster != null) {
				booster.resume();
			}

			if (boosterHelpLayout == null) {
				boosterHelpLayout = new BoosterHelperGov(gvList.get(0), -1.0f, -1.0f, 2.0f, 2.0f, main, new BoosterHelpCloseCallback(), new BoosterHelpCallback());
				boosterHelpLayout.setPositionZ(0.9f);
			}
			
			// Reset here because manageAutoEventHideBoosterHelper fades the overlay to transparent
			// on close.
			boosterHelpLayout.setColor(GraphicConstants.black);
			boosterHelpLayout.setColorAlpha(0.7f);
			
			for (GeObjectView subgov : boosterHelpLayout.getSubGovList()) {
				subgov.setColor(GraphicConstants.white);
			}			
			
			boosterHelpLayout.setVisible(true);
		}		
	}

	/**
	 * Entered from PauseCallback or onBackPressed while playing. It pauses every timer and shows
	 * the pause overlay once per visit.
	 */
	private void updateInStatusPause() {
		if (!inPause) {
			inPause = true;
			pause();
			
			// The overlay and its five buttons are built once per level as children of
			// backgroundPause, so one setVisible call or colour fade covers the whole menu.
			// startLevel nulls it because it clears the view.
			if (backgroundPause == null) {
				backgroundPause = new GeSquare(gvList.get(0), -1.0f, -1.0f, 2.0f, 2.0f);
				backgroundPause.setPositionZ(0.9f);
			
				GeSquare innerBackground = new GeSquare(backgroundPause, 0, 0, 0.5f, 2.0f);
				innerBackground.setTextureResource(context, R.drawable.pause_background);
				innerBackground.setPositionX(-1.0f);
				innerBackground.setPositionY(-1.0f);
				innerBackground.setPositionZ(0.01f);
				
				PizzaButton back = new PizzaButton(backgroundPause, new PauseBackCallback(), 0, 0, 0.222f, 0.333f);
				GeObjectView btnBackGov = back.getGovList().get(0);
					btnBackGov.setTextureResource(context, R.drawable.pause_resume);
					btnBackGov.setPositionX(-0.50f);
					btnBackGov.setPositionY(0.00f);
					btnBackGov.setPositionZ(0.05f);
				
				PizzaButton home = new PizzaButton(backgroundPause, new PauseHomeCallback(), 0, 0, 0.222f, 0.333f);
				GeObjectView btnHomeGov = home.getGovList().get(0);
					btnHomeGov.setTextureResource(context, R.drawable.pause_home);
					btnHomeGov.setPositionX(-0.85f);
					btnHomeGov.setPositionY(0.75f);
					btnHomeGov.setPositionZ(0.05f);
					
				
				PizzaButton menu = new PizzaButton(backgroundPause, new PauseMenuCallback(), 0, 0, 0.222f, 0.333f);
				GeObjectView btnMenuGov = menu.getGovList().get(0);
					btnMenuGov.setTextureResource(context, R.drawable.pause_levels);
					btnMenuGov.setPositionX(-0.85f);
					btnMenuGov.setPositionY(0.25f);
					btnMenuGov.setPositionZ(0.05f);
					
				
				PizzaButton restart = new PizzaButton(backgroundPause, new PauseRestartCallback(), 0, 0, 0.222f, 0.333f);
				GeObjectView btnRestartGov = restart.getGovList().get(0);
					btnRestartGov.setTextureResource(context, R.drawable.pause_reset);
					btnRestartGov.setPositionX(-0.85f);
					btnRestartGov.setPositionY(-0.25f);
					btnRestartGov.setPositionZ(0.05f);
					
				// Kept as a field so its icon can be refreshed from the stored audio setting each
				// time the pause menu opens.
				volume = new PizzaButton(backgroundPause, new PauseVolumeCallback(this), 0, 0, 0.222f, 0.333f);
				GeObjectView btnVolumeGov = volume.getGovList().get(0);
					btnVolumeGov.setPositionX(-0.85f);
					btnVolumeGov.setPositionY(-0.75f);
					btnVolumeGov.setPositionZ(0.05f);
			}
			
			GeObjectView btnVolumeGov = volume.getGovList().get(0);
				if(UserManager.getInstance().isAudio()){
					btnVolumeGov.setTextureResource(context, R.drawable.pause_audio_on);
				}else{
					btnVolumeGov.setTextureResource(context, R.drawable.pause_audio_off);
				}
			
			// Restored each visit because manageAutoEventExitPause fades the overlay and its
			// children to transparent.
			backgroundPause.setColor(GraphicConstants.black);
			backgroundPause.setColorAlpha(0.7f);
			
			for (GeObjectView subgov : backgroundPause.getSubGovList()) {
				subgov.setColor(GraphicConstants.white);
			}			
			
			backgroundPause.setVisible(true);
			
			main.showAds(R.id.adViewPause);
		}
	}

	/**
	 * Second malus step: only the service and booster timers run. When MalusingCallback reports
	 * the overlay sweep done, the same order is rebuilt from phase 0 with a fresh full order
	 * timer, because currentOrder was not advanced for a malus.
	 */
	private void updateInStatusMalusingII() {
		serviceTimer.updateTimer();
		booster.updateTimer();	
			
			if (malusingEnded == true) {
				malusingEnded = false;
				resetOrder();
				ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
				orderTimer.start(order.getTotalTime() / 1000);
				mood.setMoodLevel(0);
				mood.setVisibility(false);
				
				loadPlaces(gvList.get(0));
				
				worldStatus = STATUS_PLAYING;
			}
		
	}

	/**
	 * First malus step. It waits until every slide-out animation started by
	 * manageEventOnBonusMalus has called its OrderServedHandler, then moves to STATUS_MALUSING_II
	 * and shows the malus overlay.
	 */
	private void updateInStatusMalusing() {
		serviceTimer.updateTimer();
		booster.updateTimer();
		
		if (orderServedLoadNew) {
			orderServedLoadNew = false;

			worldStatus = STATUS_MALUSING_II;
			
			malusResetOrderOverlay = new GeSquare(gvList.get(0), 0f, 0f, 1.3f, 1.0f);
			if(malus!=null){
				// The malus's own sound and texture are used only when both are set. Otherwise a
				// default texture and the bomb sound are used, which also happens when no malus is
				// recorded.
				if(malus.getType().getExtraSound()!=null && malus.getType().getExtraTexture()!=0){
					SoundManager.getInstance().playSound(malus.getType().getExtraSound(), 1.0f);
					malusResetOrderOverlay.setTextureResource(context, malus.getType().getExtraTexture());
					
				}else{
					malusResetOrderOverlay.setTextureResource(context, R.drawable.a1);
					SoundManager.getInstance().playSound("bomb", 1.0f);
				}
			}else{
				malusResetOrderOverlay.setTextureResource(context, R.drawable.a1);
				SoundManager.getInstance().playSound("bomb", 1.0f);
			}

			malusResetOrderOverlay.setPositionX(-1.0f);
			malusResetOrderOverlay.setPositionY(-0.5f);
			malusResetOrderOverlay.setPositionZ(1.0f);
			malusResetOrderOverlay.setColor(GraphicConstants.white);
			// The overlay starts with zero width and scales up in x over 10 steps. It then slides
			// 2 to the left after a delay of 60, and MalusingCallback on that slide ends the
			// malus.
			malusResetOrderOverlay.setDimensionX(0.0f);
			
			float target[] = new float[] {1.0f, 0.0f, 0.0f};
			int time = 10;
			GeScaleAnimation gsa = new GeScaleAnimation(malusResetOrderOverlay, target, time);
			malusResetOrderOverlay.addToAnimationList(gsa);
			
			float dir[] = new float[] {-2.0f, 0.0f, 0.0f};
			GeTranslateAnimation gta = new GeTranslateAnimation(malusResetOrderOverlay, dir, 10, new MalusingCallback(), 60);
			malusResetOrderOverlay.addToAnimationList(gta);
			
			malusingEnded = false;
		}
	}

	/**
	 * The service, order and booster timers keep running during the error animation. When the last
	 * ComponentErrorHandler has fired, the counter is zeroed so the next batch counts from zero.
	 * The order then restarts at phase 0, without advancing currentOrder or restarting the order
	 * timer.
	 */
	private void updateInStatusErroring() {
		serviceTimer.updateTimer();
		orderTimer.updateTimer();
		booster.updateTimer();
		
		if (componentErrorCanResetOrder) {
			ComponentErrorHandlerInstanceCounter = 0;
			
			componentErrorCanResetOrder = false;
			resetOrder();
			
			worldStatus = STATUS_PLAYING;
		}
	}

	/**
	 * No timer is advanced while the served plate slides out. The next order is loaded once the
	 * last OrderServedHandler has fired; orderServed has already advanced currentOrder.
	 */
	private void updateInStatusServing() {
		if (orderServedLoadNew) {
			orderServedLoadNew = false;
			loadNextOrder();
			worldStatus = STATUS_PLAYING;
		}
	}

	/**
	 * Checks run in priority order: level timeout, order timeout, phase completion, then
	 * inactivity and booster hints. Each later check re-tests worldStatus, because timeLevelOut
	 * and timeOrderOut change it, so once either timeout fires the remaining checks are skipped.
	 */
	private void updateInStatusPlaying() {
		serviceTimer.updateTimer();
		orderTimer.updateTimer();
		booster.updateTimer();
		
		inactivityTimer.updateTimer();
		
		if (serviceTimer.isOver()) {
			timeLevelOut();
		}

		if (worldStatus == STATUS_PLAYING && orderTimer.isOver()) {
			timeOrderOut();
		}

		// Only phases 0 and 1 complete automatically; phase 2 ends through the serve button or a
		// malus.
		if (worldStatus == STATUS_PLAYING && currentPhase < 2 && isCurrentPhaseCompleted()) {
			phaseCompleted();
		}
		
		if (worldStatus == STATUS_PLAYING) {
			if (inactivityTimer.isOver()) {
				timeInactivityOut();
			}
			else if (currentLevel.getNumber() >= 4 && serviceTimer.getTimeLeft() <= 20 && score.getRevenue() < currentLevel.getTarget() && !booster.isActive()) {
				activateBoosterHelp();
			}
		}
	}

	/**
	 * Waits for the last OrderTimeOutHandler, or for scaleOutComponents to set the flag directly
	 * when the plate was empty. It then loads the order that timeOrderOut already selected.
	 */
	private void updateInStatusTimeout() {
		if (orderTimeOutLoadNew) {
			OrderTimeOutHandlerInstanceCounter = 0;
			
			orderTimeOutLoadNew = false;
			loadNextOrder();
			worldStatus = STATUS_PLAYING;
		}
	}
	
	/**
	 * The null checks let pause and resume run before the first startLevel has created the timers.
	 */
	public void pause() {
		if (serviceTimer != null) {
			serviceTimer.pause();
		}

		if (orderTimer != null) {
			orderTimer.pause();
		}

		if (booster != null) {
			booster.pause();
		}
		
		if (inactivityTimer != null) {
			inactivityTimer.pause();
		}
	}
	
	public void resume() {
		if (serviceTimer != null) {
			serviceTimer.resume();
		}

		if (orderTimer != null) {
			orderTimer.resume();
		}

		if (booster != null) {
			booster.resume();
		}
		
		if (inactivityTimer != null) {
			inactivityTimer.resume();
		}
	}
	
	@Override
	public void addGeView(GeView gameView) {
		// Views added to this world draw without perspective, matching the fixed projection set in
		// the constructor.
		super.addGeView(gameView);
		
		gameView.setPerspective(false);
	}
	
	/**
	 * Rebuilds the whole play screen. The view is cleared first, so the lazily built pause,
	 * purchase and helper overlays are dropped and their guards reset.
	 */
	public void startLevel(int level) {
		gvList.get(0).clearGeObjectViewList();
		
		formulaPageOld = new FormulaPageHud[2];
		main.hideAds(R.id.adViewPause);
		
		inPause = false;
		backgroundPause = null;
		inBuying = false;
		inappLayout = null;
		inBoosterHelping = false;
		boosterHelpLayout = null;
		
		// The level is reloaded only when its number changes, and manageAutoEventLoadLevel nulls
		// currentLevel beforehand to force a fresh load. If loading fails, the method returns with
		// the view already cleared and worldStatus unchanged.
		if (currentLevel == null || currentLevel.getNumber() != level) {
			currentLevel = LevelLoader.getInstance().loadLevel(level);		
			if (currentLevel == null) {
				return;
			}
		}
		
		// Timers and booster are new objects each level. The booster count comes from UserManager,
		// so bought or spent boosters carry over.
		serviceTimer = new PizzaTimer("finetempo",8);
		orderTimer = new PizzaTimer();
		booster = new Booster();
		booster.setNumber(UserManager.getInstance().getBoosters(main));
		inactivityTimer = new PizzaTimer();
		
		placedComponents.clear();
		availableComponents.clear();
		sequencesComponents.clear();
		
		emptyNeededComponents();
		
		// hud, mood and the timers must exist before startService, because loading the first order
		// fills the palette grid, resets the mood and starts the order timer.
		createComponentHud(gvList.get(0));
		createServeButton(gvList.get(0));
		
		createMood(gvList.get(0));
		createBooster(gvList.get(0));
		createTimer(gvList.get(0));
		createOrderTimer(gvList.get(0));
		
		score.reset();
		score.setLevel(currentLevel.getNumber());
		score.setTargetRevenue(currentLevel.getTarget());
		createScore(gvList.get(0));
		
		new GeBackground(gvList.get(0), R.drawable.paesaggio2);
		
		pause = new PizzaButton(gvList.get(0), new PauseCallback(), 0.00f, 0.00f, 0.1208f, 0.1812f);
		GeObjectView btnPauseGov = pause.getGovList().get(0);
		btnPauseGov.setTextureResource(context, R.drawable.pausa);
		btnPauseGov.setColor(GraphicConstants.white);
		btnPauseGov.setPositionX(0.3625f);
		btnPauseGov.setPositionY(0.8752f);
		btnPauseGov.setPositionZ(0.8f);
		
		// On success, the order timer is held and the palette disabled until the title message's
		// StartLevelCallback runs. STATUS_STARTING has no update handler, so nothing advances
		// meanwhile.
		if (startService()) {
			orderTimer.pause();
			setComponentsEnabled(false);
			printLevelMessage(true, currentLevel.getTitle());
		
			if (quickSnack) {
				main.trackPage("/startlevelqs_" + currentLevel.getNumber());
			}
			else {
				main.trackPage("/startlevel_" + currentLevel.getNumber());
			}		

			worldStatus = STATUS_STARTING;
		}
	}
	
	/**
	 * Replays the loaded level, reusing the huds, timers and pause overlay built by startLevel.
	 * The target revenue is kept from the first start, and StartLevelCallback restarts the service
	 * timer.
	 */
	private void restartLevel() {
		main.hideAds(R.id.adViewPause);
		
		inPause = false;
		backgroundPause.setVisible(false);
		
		score.reset();
		score.setLevel(currentLevel.getNumber());

		if (startService()) {
			// The serve button and booster hint may still be showing from the abandoned attempt.
			btnServe.getGovList().get(0).setVisible(false);
			boosterHelp.setVisible(false);
			
			orderTimer.pause();
			setComponentsEnabled(false);
			printLevelMessage(true, currentLevel.getTitle());
			
			if (quickSnack) {
				main.trackPage("/startlevelqs_" + currentLevel.getNumber());
			}
			else {
				main.trackPage("/startlevel_" + currentLevel.getNumber());
			}		

			worldStatus = STATUS_STARTING;
		}
	}
	
	/**
	 * Both steps must succeed; the && skips loading an order when no level is set.
	 */
	private boolean startService() {
		currentOrder = 0;
		if (shuffleOrders() && loadNextOrder()) {
			return true;
		}
		return false;
	}
	
	/**
	 * New formula pages are created before loadFormula fills them. The order time goes to the
	 * timer divided by 1000, so a total time of 45000 starts it at 45.
	 */
	private boolean loadNextOrder() {
		ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
		if (order == null) {
			return false;
		}
		
		createFormula(gvList.get(0));
		
		if (!loadFormula()) {
			return false;
		}
		
		currentPhase = 0;
		if (!loadPhase(true)) {
			return false;
		}
		
		loadPlaces(gvList.get(0));
		
		orderTimer.start(order.getTotalTime() / 1000);
		mood.setMoodLevel(0);
		mood.setVisibility(false);
		
		return true;
	}

	/**
	 * Loops over phases on the outside and manufactures on the inside, so phase 0 of every
	 * manufacture is listed before any phase 1. A null manufacture list or element aborts with
	 * false. A null phase only skips that entry, since the overload's result is ignored.
	 */
	private boolean loadFormula() {
		SoundManager.getInstance().playSound("sfogliamenu1", 1.0f);
		
		ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
		if (order == null) {
			return false;
		}
		
		emptyNeededComponents();
		
		ArrayList<Manufacture> manufactures = order.getManufactures();
		
		if (manufactures != null) {
			for (int j=0; j<2; j++) {
				for (int i=0; i<manufactures.size(); i++) {
					Manufacture manufacture = manufactures.get(i);
					if (manufacture == null) {
						return false;
					}
					Phase phase = manufacture.getPhaseAtIndex(j);
					loadFormula(phase, manufacture.getType());
				}
			}
		}
		else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Pizza components go on the left page, and all other manufacture types go on the right. Phase
	 * 0 components fill the base area with position -1, and phase 1 components take the first free
	 * 1x1 cell of the page grid.
	 */
	private boolean loadFormula(Phase phase, ManufactureType type) {
		if (phase == null) {
			return false;
		}
		
		Iterator<ComponentType> itr = phase.getComponents().iterator();
		while(itr.hasNext()) {
			ComponentType cType = itr.next();
			
			int side = type == ManufactureType.PIZZA ? fPageLeft : fPageRight;
			
			if (phase.getNumber() == 0) {
				Component component = new Component(cType, ComponentSize.SIZE_1x1, -1, type);
				formulaPage[side].addComponentsBase(context, component);
				
				component.setClickable(false);
				neededComponents.get(phase.getNumber()).add(component);
			}
			else {
				int position = formulaPage[side].getGrid().getFirstAvailable(1, 1);
				// With no free cell the component is logged and skipped. It is then not in
				// neededComponents, so the phase can complete without it.
				if (position == -1) {
					Log.e(getClass().getSimpleName(), "Cannot place in Formula, too much components (maximum " + formulaPage[side].getGrid().getRows()*formulaPage[side].getGrid().getCols() + ")");
					continue;
				}
				Component component = new Component(cType, ComponentSize.SIZE_1x1, position, type);
				formulaPage[side].getGridHud().addComponents(context, component, "_icon_formula");
				
				component.setClickable(false);
				neededComponents.get(phase.getNumber()).add(component);				
			}
		}		
		
		return true;
	}
	
	/**
	 * all is true for a new or reset order, which also clears the plate. false keeps placed
	 * components for the next phase of the same order.
	 */
	private boolean loadPhase(boolean all){
		ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
		if (order == null) {
			return false;
		}
		
		ArrayList<Manufacture> manufactures = order.getManufactures();
		
		if (manufactures != null) {
			clearPreviousPhase(all);
			sequencesComponents.clear();
			
			// Phases 0 and 1 fill the palette from each manufacture's phase; phase 2 builds the
			// random bonus and malus items instead.
			if(currentPhase!=2){
			
				for (int i=0; i<manufactures.size(); i++) {
					Manufacture manufacture = manufactures.get(i);
					if (manufacture == null) {
						return false;
					}
					Phase phase = manufacture.getPhaseAtIndex(currentPhase);
					loadComponents(phase, manufacture.getType());
					
					formulaPage[fPageLeft].getGsGrecaUp().setVisible(currentPhase == 1);
					formulaPage[fPageLeft].getGsGrecaDw().setVisible(currentPhase == 0);			
					
					// In phase 0, the first component of each manufacture's phase is highlighted
					// on the left page, and manageEventOnComponent moves the highlight along as
					// components are placed.
					if (currentPhase == 0 && phase != null) {
						formulaPage[fPageLeft].increaseComponentBase(phase.getComponents().get(0));
					}
				}
				
				if(currentPhase == 1){
					formulaPage[fPageLeft].increaseComponents();
					formulaPage[fPageRight].increaseComponents();
				}
			}
			else{
				formulaPage[fPageLeft].getGsGrecaUp().setVisible(false);
				formulaPage[fPageLeft].getGsGrecaDw().setVisible(false);
				loadBonusMalus();
			}
			
			// Runs for every phase and disables the palette until the last icon has scaled in.
			animateComponentsIn();
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * animateComponentsOut must run first, because it copies availableComponents into shadowHud
	 * before clearComponents empties the list.
	 */
	private void clearPreviousPhase(boolean all) {
		animateComponentsOut();
		SoundManager.getInstance().playSound("ingredientisalse1", 1.0f);
		clearComponents(all);
		// For a whole-order reset, plate items are removed and every needed component is marked
		// unplaced again. The plate bookkeeping is also reset, so the next pizza component becomes
		// firstComponent.
		if (all) {
			clearTable();
			placedComponents.clear();
			
			for(int i=0; i<2; i++){
				Iterator<Component> itr = neededComponents.get(i).iterator();
				while(itr.hasNext()){
					itr.next().setPlaced(false);
				}
			}
			
			extraComponent.clear();
			firstPlaced = false;
			firstComponent = null;
		}
		
		// The palette grid is freed so loadComponents can place the next set from the first cell.
		hud.clearComponents();
		hud.clearAnimationList();
		hud.getGrid().clearGrid();
	}

	/**
	 * The palette comes from the phase's ComponentsSet, not from its needed list, so it can hold
	 * components the order does not need; tapping one counts as an error in
	 * manageEventOnComponent. The set's lists are read in parallel by index.
	 */
	private boolean loadComponents(Phase phase, ManufactureType type) {
		if (phase == null) {
			return false;
		}
		
		if (phase.isOrdered()) {
			sequencesComponents.put(type, phase.getComponents());
		}
		
		ComponentsSet set = phase.getSet();
		ArrayList<ComponentType> components = set.getComponents();
		ArrayList<ComponentSize> sizes = set.getSizes();
		ArrayList<Boolean> enables = set.getEnables();
		ArrayList<Boolean> shadows = set.getShadows();
		ArrayList<Float> zIndexMods = set.getZIndexMods();
		
		for(int j=0; j<components.size(); j++) {
			// Each component takes the first free area of its size; when none is left it is logged
			// and skipped.
			int position = hud.getGrid().getFirstAvailable(sizes.get(j).getCol(), sizes.get(j).getRow());
			if (position == -1) {
				Log.e(getClass().getSimpleName(), "Cannot place Component (" + j + "). There is no available space to place it");
				continue;
			}
			Component component = new Component(components.get(j), sizes.get(j), position, type, shadows.get(j), zIndexMods.get(j));
			addGeObject(component);
			availableComponents.add(component);
			// Disabled entries use the disabled icon and ignore clicks. setComponentsEnabled still
			// toggles their clickable flag, but manageEventOnComponent treats taps on them as
			// no-ops.
			if (enables.get(j)) {
				hud.addComponents(context, component, "_icon", 2.0f/3.0f);
			}
			else {
				component.setClickable(false);
				component.setEnable(false);
				hud.addComponents(context, component, "_icon_disabled", 2.0f/3.0f);
			}
		}
		
		return true;
	}
	
	/**
	 * Builds the phase-2 palette from the level's random sets. bonusPlaced gets one slot per
	 * manufacture, and manufactures without components are pre-marked, so only those being made
	 * need a bonus.
	 */
	private void loadBonusMalus(){
			
		if(currentLevel!=null){

			ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
			bonusPlaced = new boolean[order.getManufactures().size()];

			ArrayList<Component> allComponents = new ArrayList<Component>();
			ArrayList<ManufactureType> supportedTypes = new ArrayList<ManufactureType>();
			Component item;
			int[] idx;
			
			// Crea un array di ManufactureType supportati
			ArrayList<Manufacture> manufactures = order.getManufactures();
			maxBonus = 0;
			
			for(int i=0; i<manufactures.size(); i++) {
				Manufacture manufacture = manufactures.get(i);
				if(manufacture.getNumberOfComponents()>0){
					supportedTypes.add(manufacture.getType());
					maxBonus++;
				}
				else{
					bonusPlaced[i] = true;
				}
			}

			// Cardinals and sets are parallel lists, read up to the shorter one. Sets for a
			// manufacture type that is not in this order are skipped.
			for (int i=0; i<currentLevel.getRandomsCardinal().size() && i<currentLevel.getRandomsComponents().size(); i++) {
				Integer nRandom = currentLevel.getRandomsCardinal().get(i);
				if (nRandom > 0) {
					BonusMalus set = currentLevel.getRandomsComponents().get(i);
					if(supportedTypes.contains(set.getManufactureType())){						
						ArrayList<ComponentType> components = set.getComponents();
						ArrayList<ComponentSize> sizes = set.getSizes();
						ArrayList<int[]> textures = set.getTextures();
						ArrayList<Float> zIndexMods = set.getZIndexMods();

						idx = new int[components.size()];
						for(int j=0; j<idx.length; j++) {
							idx[j] = j;
						}
						// Taking the first nRandom entries of a shuffled index array picks
						// distinct items. Example: 4 components, nRandom 2 and shuffled indexes
						// [2,0,3,1] give items 2 and 0, so nRandom must not exceed the number of
						// components.
						shuffleArray(idx);

						for(int j=0; j<nRandom; j++) {
							// A set is either all bonus or all malus, since the malus flag is the
							// negation of isBonus. Position 0 is a placeholder replaced below.
							Component component = new Component(components.get(idx[j]), sizes.get(idx[j]), 0, set.getManufactureType(), set.isBonus(), !set.isBonus(), textures.get(idx[j]), zIndexMods.get(idx[j]));
							component.setSetName(set.getName());
							allComponents.add(component);
						}
					}
				}
			}
			
			idx = new int[allComponents.size()];
			for(int i=0; i<idx.length; i++) {
				idx[i] = i;
			}
			// A second shuffle mixes items from different sets before each takes a random free
			// cell. An item that finds no space is logged and left out of the palette.
			shuffleArray(idx);
			
			for(int i=0; i<allComponents.size(); i++) {
				item = allComponents.get(idx[i]);
				int position = hud.getGrid().getRandomAvailable(item.getSize().getCol(), item.getSize().getRow(), 5, 2);
				if (position == -1) {
					Log.e(getClass().getSimpleName(), "Cannot place Component (" + i + "). There is no available space to place it");
				}
				else {
					item.setPosition(position);				
					addGeObject(item);
					availableComponents.add(item);
					hud.addComponents(context, item, "_icon", 2.0f/3.0f);
				}
			}

		}
	}
	
	
	/**
	 * With all false, components already placed stay registered with the engine, so they remain on
	 * the plate. The list itself is emptied either way.
	 */
	private void clearComponents(boolean all){
		Iterator<Component> iter = availableComponents.iterator();
		while(iter.hasNext()) {
			Component c = iter.next();
			if (all || !c.isPlaced()) {
				getGoList().remove(c);
			}
		}
		
		availableComponents.clear();
	}
	
	/**
	 * Each placed component's views are deleted from the first view before the component is
	 * dropped from the engine's object list.
	 */
	private void clearTable() {
		
		for (int i=0; i<placedComponents.size(); i++) {
			Component c = placedComponents.get(i);
			
			List<GeObjectView> govList = c.getGovList();
			Iterator<GeObjectView> itr = govList.iterator();
			while (itr.hasNext()) {
				GeObjectView gov = itr.next();
				getGvList().get(0).delGeObjectView(gov);
			}
			
			getGoList().remove(c);
		}
	}
	
	/**
	 * Reuses the array when the order count matches, and refills it with 0..n-1 before shuffling.
	 * Returns false only when no level is loaded.
	 */
	private boolean shuffleOrders() {
		if (currentLevel != null) {
			if (ordersSequence == null || ordersSequence.length != currentLevel.getOrdersCount()) {
				ordersSequence = new int[currentLevel.getOrdersCount()];
			}
			
			for (int i=0; i<ordersSequence.length; i++) {
				ordersSequence[i] = i;
			}
			
			shuffleArray(ordersSequence);
			
			return true;
		}
		
		return false;
	}
	
	private void shuffleArray(int[] array){
		// Implementing Fisher-Yates shuffle
		Random rnd = new Random();
		// Each step swaps position i with a random position in 0..i, which makes every permutation
		// equally likely. Example for [0,1,2]: at i=2, index 0 gives [2,1,0]; at i=1, index 1
		// leaves it; at i=0 it always swaps with itself.
		for (int i=array.length-1; i>=0; i--) {
			int index = rnd.nextInt(i+1);
			
			// Simple swap
			int temp = array[index];
			array[index] = array[i];
			array[i] = temp;
		}		
	}
	
	/**
	 * True when every needed component of the current phase is flagged placed. An empty list
	 * counts as complete at once, so such a phase advances on the next tick.
	 */
	private boolean isCurrentPhaseCompleted() {
		boolean phaseCompleted = true;
		
		Iterator<Component> itr = neededComponents.get(currentPhase).iterator();
		while (itr.hasNext()) {
			Component c = itr.next();
			if (!c.isPlaced()) {
				phaseCompleted = false;
				break;
			}
		}	
		return phaseCompleted;
	}
	
	private void emptyNeededComponents() {
		for (int i=0; i<2; i++) {
			neededComponents.get(i).clear();
		}
	}
	
	/**
	 * method to create hud layout for component icons
	 * 
	 * @param gameView the layout to add component icons in
	 */
	public void createComponentHud(GeView gameView) {
		// Both grids share size, padding and edge length, so a shadow copy lands exactly over the
		// icon it replaces. The shadow grid sits at a higher z and starts fully transparent.
		hud = new ComponentsHud(gameView, 0, 0, 0.20000002f, 0.3f);
		hud.setCellPaddingX(0);
		hud.setCellPaddingY(0);
		hud.setEdgeLength(0.30f);
		hud.setGridPaddingX(0.006666667f);
		hud.setGridPaddingY(0.01f);
		hud.setPositionZ(-0.9f);

		shadowHud = new ComponentsHud(gameView, 0, 0, 0.20000002f, 0.3f);
		shadowHud.setCellPaddingX(0);
		shadowHud.setCellPaddingY(0);
		shadowHud.setEdgeLength(0.30f);
		shadowHud.setGridPaddingX(0.006666667f);
		shadowHud.setGridPaddingY(0.01f);
		shadowHud.setPositionZ(-0.85f);
		shadowHud.setColorAlpha(0.0f);
	}
	
	private void addHelper(Component component) {
			// The circle covers the component's whole footprint: icon width times columns and icon
			// height times rows. A component two columns wide with 0.1-wide icons therefore gets a
			// 0.2-wide circle.
			ComponentGovIcon cg = ((ComponentGovIcon) component.getGovList().get(0));
			HelperGov helper = new HelperGov(hud, component, 0, 0, cg.getWidth()*component.getSize().getCol(), cg.getHeight()*component.getSize().getRow());
			helper.setPositionX(cg.getPositionX());
			helper.setPositionY(cg.getPositionY());
			helper.setColor(GraphicConstants.white);
			helper.setPositionZ(1.0f);
			helper.setTextureResource(context, R.drawable.cerchio_solution);
	}
	
	private void addBadCross(Component component) {
			// Uses the same footprint sizing as addHelper. The cross is kept in cross so
			// scaleOutComponents can time the error on it.
			ComponentGovIcon cg = ((ComponentGovIcon) component.getGovList().get(0));
			cross = new BadCrossGov(hud, component, 0, 0, cg.getWidth()*component.getSize().getCol(), cg.getHeight()*component.getSize().getRow());
			cross.setVisible(true);
			cross.setPositionX(cg.getPositionX());
			cross.setPositionY(cg.getPositionY());
			cross.setColor(GraphicConstants.white);
			cross.setPositionZ(1.0f);
			cross.setTextureResource(context, R.drawable.x);
	}
	
	private void createBonusMalusHelpers(GeView gv) {
		// In phase 2 only bonus items are circled; malus items never get a hint.
		Iterator<Component> itr = availableComponents.iterator();
		Component component;
		while (itr.hasNext()) {
			component = itr.next();

			if (component.isBonus()) {
				addHelper(component);
			}
		}
	}
	
	/**
	 * For each needed component, circles the first unplaced palette component of the same type.
	 * Phase 0 returns after the first circle, so only one base component is hinted at a time,
	 * while phase 1 circles one per needed component.
	 */
	private void createComponentsHelpers(GeView gv) {
		int i;
		Component component;
		for (i=0; i<neededComponents.get(currentPhase).size(); i++) {
			Iterator<Component> itr = availableComponents.iterator();
			while (itr.hasNext()) {
				component = itr.next();
				if (!component.isPlaced() && component.getType() == neededComponents.get(currentPhase).get(i).getType()) {
					addHelper(component);
					
					if (currentPhase == 0) {
						return;
					}
					
					break;
				}
			}			
		}
	}
	
	/**
	 * method to create the serve button
	 * 
	 * @param gv the layout to attach the serve button in
	 */
	public void createServeButton(GeView gv) {
		// Hidden until phaseCompleted reaches phase 2.
		btnServe = new Serve();
		
		new ServeGov(gv, btnServe).setVisible(false);
	}
	
	private void createMood(GeView gv) {
		MoodGov gov = new MoodGov(gv, mood);
		gov.setContext(context);
		gov.setVisible(false);
	}
	
	private void createBooster(GeView gv) {
		BoosterGov gov = new BoosterGov(gv, booster);
		gov.setContext(context);
		gov.updateTimer(0, 0);
		
		// The booster hint is created hidden. activateBoosterHelp shows it; manageEvents, a
		// reached target or spending a booster hide it again.
		boosterHelp = new BoosterHelp(gv, -0.14330001f, -0.1006f, 0.28660002f, 0.2012f);
		boosterHelp.setPositionX(-0.16659997f);
		boosterHelp.setPositionY(0.8752f);
		boosterHelp.setPositionZ(0.9f);
		boosterHelp.setColor(GraphicConstants.white);
		boosterHelp.setTextureResource(context, R.drawable.booster_help);
		boosterHelp.setVisible(false);
		
		boosterHelp.clearAnimationList();
	}
	
	/**
	 * method to create a gov to show the time game
	 * 
	 * @param gv the layout to attach the gov in
	 */
	public void createTimer(GeView gv){
		timerHud = new TimerHud(gv, 1.0f);
		timerHud.addTimer(serviceTimer);
	}
	
	/**
	 * method to create a gov to show the order time 
	 * 
	 * @param gv the layout to attach the gov in
	 */
	public void createOrderTimer(GeView gv) {
		new TimerOrderGov(gv, orderTimer);
	}

	/**
	 * method to create a gov to show formula
	 * 
	 * @param gv the layout to attach the gov in
	 */
	public void createFormula(GeView gv) {
		// New pages are built for every order. When pages from an earlier order exist, the old
		// right page closes first and CloseRightPageCallback opens the new left page; on the first
		// order the left page opens at once.
		formulaPage[fPageRight] = new FormulaPageHud(gv, 1, 2, false);
		formulaPage[fPageRight].setPositionZ(0.4f);
		
		formulaPage[fPageLeft] = new FormulaPageHud(gv, 2, 3, true);
		formulaPage[fPageLeft].setPositionZ(0.4f);
		
		if (formulaPageOld[fPageRight] != null) {
			formulaPageOld[fPageRight].closeRightPage(new CloseRightPageCallback());
		}
		else {
			formulaPage[fPageLeft].openLeftPage(new OpenLeftPageCallback());
		}
	}
	
	private void createScore(GeView gv) {
		new ScoreGov(gv, score);
	}
	
	/**
	 * The lost order counts as done: currentOrder advances now, and updateInStatusTimeout loads
	 * the next order after the plate's scale-out callbacks finish.
	 */
	private void timeOrderOut() {
		worldStatus = STATUS_TIMEOUT;
		
		SoundManager.getInstance().playSound("ricominciapizza", 1.0f);
		
		printOrderLostMessage();
		
		scaleOutComponents(1);
		
		btnServe.setVisibility(false);
		
		increaseCurrentOrder();
	}
	
	private void timeInactivityOut() {
		// Restarting at 10 makes the timeout fire again after another 10 of inactivity.
		// manageEvents also restarts it on each event from level 4.
		inactivityTimer.start(10);
		
		if ((booster == null || !booster.isActive()) && currentLevel != null && currentLevel.getNumber() >= 4) {
			activateBoosterHelp();
		}
	}

	/**
	 * The first time, while the stored flag is false, it enqueues event 120, which opens the
	 * booster helper overlay, and sets the flag so the overlay appears only once. Afterwards only
	 * the bouncing icon appears, and only when it is hidden.
	 */
	private void activateBoosterHelp() {
		if (UserManager.getInstance().getBoosterHelp()) {
			if (!boosterHelp.isVisible()) {
				boosterHelp.setVisible(true);
				
				PizzaStretchAnimation psa = new PizzaStretchAnimation(boosterHelp, GraphicConstants.helpBoosterBouncingAnimation, 80, true);
				boosterHelp.addToAnimationList(psa);
			}
		}
		else {
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(120);
			enqueueEvent(gae);
			
			UserManager.getInstance().setBoosterHelp(true);
		}
	}

	/**
	 * Starts the end-of-level chain. The game-over message shrinks into ExitLevelCallback, which
	 * sets showMenu; update then grows the curtain, and OpenMenuCallback enqueues event 20 for
	 * manageAutoEventEndLevel.
	 */
	private void timeLevelOut() {
		worldStatus = STATUS_ENDING;
		
		SoundManager.getInstance().playSound("ingredientesbloccato", 1.0f);
		
		printLevelMessage(false, context.getString(R.string.game_over_msg));
		
		levelOver = true;
	}
	
	/**
	 * Slides the plate out and scores the order. updateInStatusServing loads the next order once
	 * every OrderServedHandler has fired.
	 */
	private void orderServed() {	
		SoundManager.getInstance().playSound("bonusgenerico", 1.0f);
		
		worldStatus = STATUS_SERVING;
		
		float[] translate = new float[] {-2.0f, 0.0f, 0.0f};
		translateOutServedComponents(translate);
		
		btnServe.setVisibility(false);
		
		ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
		
		int totalComponents = 0;
		for (Manufacture m : order.getManufactures()) {
			totalComponents += m.getNumberOfComponents();
		}
		// Revenue is floor(kRevenue * components * 3), counting the components of all
		// manufactures. Example: kRevenue 1.5 and 7 components give floor(31.5) = 31.
		int baseRevenue = (int) Math.floor(currentLevel.getkRevenue() * totalComponents * 3);
		float kHappyness = 1.0f;
		int tip = 0;
	
		// The target sound plays only on the order that crosses the target, and the booster hint
		// is hidden at that point.
		if (score.getRevenue() < currentLevel.getTarget() && score.getRevenue() + baseRevenue + tip >= currentLevel.getTarget()) {
			SoundManager.getInstance().playSound("targetreached", 1.0f);
			
			boosterHelp.setVisible(false);
			boosterHelp.clearAnimationList();
		}				
		
		score.setRevenue(gvList.get(0), score.getRevenue() + baseRevenue + tip);
		score.increaseOrdersServed();
		
		// Happiness is the rounded mean mood over served orders. Example: a total of 5 after 2
		// orders gives round(2.5) = 3.
		float orderHappyness = (mood.getMoodLevel() / 1.0f) * kHappyness;
		score.setTotalHappyness(score.getTotalHappyness()+(int)orderHappyness);
		score.setHappyness(Math.round((float)score.getTotalHappyness()/score.getOrdersServed()));
	

		// Each manufacture with components counts as one pizza, cake or drink.
		for (Manufacture m : order.getManufactures()) {
			if (m.getType() == ManufactureType.PIZZA && m.getNumberOfComponents() > 0) {
				score.setPizzas(score.getPizzas() + 1);
			}
			else if (m.getType() == ManufactureType.DOLCE && m.getNumberOfComponents() > 0) {
				score.setCakes(score.getCakes() + 1);
			}
			else if (m.getType() == ManufactureType.BIBITA && m.getNumberOfComponents() > 0) {
				score.setDrinks(score.getDrinks() + 1);
			}
		}
		
		increaseCurrentOrder();
	}

	private void phaseCompleted() {
		// The phase is advanced before loadPhase, so loadPhase builds the new phase while keeping
		// placed components.
		currentPhase++;
		
		loadPhase(false);
		
		if (currentPhase == 2) {
			btnServe.setVisibility(true);
		
			mood.setVisibility(true);
			
		}
	}

	/**
	 * Clears every running animation on the view, circles the right components and shrinks the
	 * plate with ComponentErrorHandler. updateInStatusErroring resets the order once all of them
	 * have fired.
	 */
	private void componentError() {
		SoundManager.getInstance().playSound("ricominciapizza", 1.0f);
		
		worldStatus = STATUS_ERRORING;
		gvList.get(0).clearAnimations();
		createComponentsHelpers(gvList.get(0));
		
		scaleOutComponents(0);
	}

	/**
	 * Restores both formula pages and rebuilds phase 0 with the plate cleared. currentOrder and
	 * the order timer are left as they are.
	 */
	private void resetOrder() {
		for (FormulaPageHud page : formulaPage) {
			if (page != null) {
				page.resetComponentTexture();
				page.decreaseComponents();
			}
		}
		
		currentPhase = 0;
		btnServe.setVisibility(false);
		loadPhase(true);				
	}
	
	private void increaseCurrentOrder() {
		// Example with 5 orders: after the fifth, currentOrder 5 wraps to 0 and a new permutation
		// is drawn, so the same order can come up twice in a row.
		currentOrder++;
		if (currentOrder >= currentLevel.getOrdersCount()) {
			/*
			 *  The max of orders has been elaborated
			 *  Riparte dal primo ordine randomizzando tutto
			 */
			currentOrder = 0;
			shuffleOrders();
		}
	}
	
	/**
	 * Returning false ends the current event pass. Menu taps, unselected level-set taps and
	 * component taps always return false, so at most one of them is handled per pass.
	 */
	private boolean manageUserEvent(GeUserEvent gue) {
		GeObject ge = gue.getTarget();
		
		if (ge instanceof Menu) {
			((Menu) ge).closeCurtain();
			return false;
		}
		else if (ge instanceof LevelsMenu) {
			((LevelsMenu) ge).closeCurtain();
			return false;
		}
		else if (ge instanceof LevelsSetsMenu) {
			((LevelsSetsMenu)ge).closeCurtain(gue.getTouched());
			return false;
		}
		else if(ge instanceof LevelSet && ((LevelSet)ge).getLevelSelected() == -1) {
			// A level set with no level selected opens only when its first box is not blocked and
			// the sets menu exists. Otherwise the blocked dialog is posted to the UI thread, where
			// Android dialogs must be shown.
			LevelSetGov lsg = (LevelSetGov)((LevelSet)ge).getFirst(LevelSetGov.class);
			if(lsg != null  && lsg.getSubGovList() != null && lsg.getSubGovList().get(0) instanceof LevelSetBoxGov) {
				LevelSetBoxGov lsbg = (LevelSetBoxGov)lsg.getSubGovList().get(0);
				if(!lsbg.isBlocked() && levelsSetsMenu != null) {
					levelsSetsMenu.closeCurtain(lsbg);
					SoundManager.getInstance().playSound("pulsante2", 1.0f);
					return false;
				}
			}
			
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showSetBlockedDialog();
				}
			});
			
			return false;
		}
		
		else if (ge instanceof Component) {
			// A tap the phase rejects marks the component with a cross and starts the error state.
			// An accepted tap in phase 0 re-circles the next base component while a booster is
			// active or on level 0.
			if (!manageEventOnComponent((Component) ge, gue)) {
				((Component) ge).cancelGrayAnimation();
				addBadCross((Component) ge);
				componentError();
			}
			else if (booster.isActive() || (currentLevel != null && currentLevel.getNumber() == 0)) {
				if (currentPhase == 0) {
					createComponentsHelpers(gvList.get(0));
				}					
			}
			
			return false;
		}
		
		if (ge instanceof LevelSetLevel && levelsMenu != null) {
			levelsMenu.setSelected((LevelSetLevel)ge);
		}
		
		if (ge instanceof LevelSet && levelsMenu != null) {
			levelsMenu.directPlay();
		}
		
		// Tapping an idle booster with none left enqueues event 80, which opens the purchase
		// overlay. Otherwise one stored booster is spent, it runs for 18, the hint is hidden, and
		// event 10 circles the components to place.
		if (ge == booster) {
			if (booster != null && !booster.isActive()) {
				SoundManager.getInstance().playSound("pulsante2", 1.0f);
				
				if (booster.getNumber() == 0) {
					GeAutoEvent gae = new GeAutoEvent();
					gae.setId(80);
					enqueueEvent(gae);
				}
				else {
					UserManager.getInstance().setBoosters(main, UserManager.getInstance().getBoosters(main) - 1);
					
					booster.start(18);
					booster.setActive(true);
					booster.setNumber(UserManager.getInstance().getBoosters(main));
					boosterHelp.setVisible(false);
					boosterHelp.clearAnimationList();
					
					UserManager.getInstance().setBoosterHelp(true);
					
					GeAutoEvent gae = new GeAutoEvent();
					gae.setId(10);
					enqueueEvent(gae);
				}
			}
		}
		
		// Other targets handle the event themselves, and a Serve that accepts it triggers
		// orderServed.
		if (!(ge instanceof GeUserEventHandler)) {
			return true;
		}
		
		if (!((GeUserEventHandler) ge).manageEvent(gue)) {
			return true;
		}
		
		if (ge instanceof Serve) {
			orderServed();
			return true;
		}
		
		return true;
	}
	
	/**
	 * Builds a curtain at the camera's near plane and removes its vertices, uncovering the screen
	 * that was just built behind it.
	 */
	private void closeCurtain() {
		curtain = new GePolygon(gvList.get(0), 0.0f, 0.0f, 2.0f*gvList.get(0).getCamera().getCameraHeight(), 40);
		curtain.setPositionZ(gvList.get(0).getCamera().getNearPlaneZ());
		GeRemoveVertexAnimation grva = new GeRemoveVertexAnimation(curtain, 1, 0);
		curtain.addToAnimationList(grva);
	}
	
	private void manageAutoEventShowInapp(GeAutoEvent gae) {
		// The overlay itself is built on the next update, in updateInStatusBuying.
		worldStatus = STATUS_BUYING;
	}
	
	private void manageAutoEventShowBoosterHelper(GeAutoEvent gae) {
		worldStatus = STATUS_BOOSTER_HELPING;
	}
	
	private void manageAutoEventHideBoosterHelper(GeAutoEvent gae) {
		// Fades the overlay and each child to transparent over 8 steps. Only the parent's fade
		// carries ExitBoosterHelpCallback, which hides the overlay and resumes play.
		GeColorAnimation gca = new GeColorAnimation(boosterHelpLayout, GraphicConstants.transparent, 8, new ExitBoosterHelpCallback());
		boosterHelpLayout.addToAnimationList(gca);
		
		for (GeObjectView subgov : boosterHelpLayout.getSubGovList()) {
			GeColorAnimation gca1 = new GeColorAnimation(subgov, GraphicConstants.transparent, 8);
			subgov.addToAnimationList(gca1);			
		}
	}
	
	private void manageAutoEventShowMalus(GeAutoEvent gae) {
		if (newMalusMenu != null) {
			newMalusMenu.showMalus();
		}
	}
	
	private void manageAutoEventCreateHelpers(GeAutoEvent gae) {
		// Event 10 circles palette components in phases 0 and 1, and bonus items in phase 2.
		if (currentPhase < 2) {
			createComponentsHelpers(gvList.get(0));				
		}
		else {
			createBonusMalusHelpers(gvList.get(0));
		}
	}
	
	/**
	 * Handles event 20 after the curtain has covered the screen. Results are saved only outside
	 * quick mode, and only when the target was reached.
	 */
	private void manageAutoEventEndLevel(GeAutoEvent gae, GL10 gl) {
		if (quickSnack) {
			main.trackPage("/endlevelqs_" + currentLevel.getNumber());
		}
		else {
			main.trackPage("/endlevel_" + currentLevel.getNumber());
		}

		// Saving level data
		if (!quickSnack) {		
			int lastLevel = currentLevel.getNumber();
			int bestPlayerLevel = UserManager.getInstance().getLastLevelCompleted();
			
			UserManager um = UserManager.getInstance();
			
			if(score.getRevenue() >= score.getTargetRevenue()){
							//update last completed level for this user
				if(lastLevel>bestPlayerLevel)
					um.setLastLevelCompleted(lastLevel);
				
				int oldRank = um.getHappyness(lastLevel);
				int rank = score.getHappyness();
				
				// Each best value is kept separately, so a stored record can mix plays. Example:
				// stored revenue 120, 6 orders and happiness 2, plus a new play of 100, 8 and 3,
				// saves 120, 8 and 3.
				int newScore = Math.max(score.getRevenue(), um.getHighScore(lastLevel));
				int newOrdersServed = Math.max(score.getOrdersServed(), um.getNOrderServed(lastLevel));
				int newHappyness = Math.max(rank, oldRank);
				um.setLevelInfo(lastLevel, newOrdersServed, newHappyness, newScore);
				
				DatabaseManager.getInstance(main).setLevel(lastLevel, newOrdersServed, newHappyness, newScore);
			}
		}
		
		main.checkRate();
		
		levelOver = false;
		// The play screen is cleared and textures flushed before the end-level menu is built, and
		// back presses then go to that menu.
		gvList.get(0).clearGeObjectViewList();
		
		GeTextureLoader.flushTextures(gl);
		
		closeCurtain();
		
		EndLevelMenu elm = new EndLevelMenu(gvList.get(0), this, main);
		elm.show(score);
		
		setBackListener(elm);
	}

	private void manageAutoEventReloadLevel(GeAutoEvent gae) {
		restartLevel();
		
		closeCurtain();
	}

	/**
	 * Event 40 shows the level list. It moves on to the next level set when the finished level
	 * closes a set of 35.
	 */
	private void manageAutoEventLoadLevels(GeAutoEvent gae) {
		main.showAds(R.id.adView);
		
		gvList.get(0).clearGeObjectViewList();
		
		closeCurtain();
		
		if (getLevelsMenu() != null) {
			UserManager um = UserManager.getInstance();
			int maxSetPlayableH = um.getTotalHappyness()/75;
			// The jump needs extra info other than 1, a next level below 210 that is a multiple of
			// 35, and a set already earned: total happiness / 75 must exceed the last visited set.
			// Example: after level 34, with total happiness 160 (max set 2) and last visited set
			// 1, set 2 is shown.
			if(gae.getExtraIntInfo() != 1 && currentLevel.getNumber()+1 < 210 && (currentLevel.getNumber()+1)%35==0 && um.getLastSetVisited()<maxSetPlayableH ){					
				UserManager.getInstance().setLastSetVisited(UserManager.getInstance().getLastSetVisited()+1);
				getLevelsMenu().show(new LevelSet(UserManager.getInstance().getLastSetVisited()));
			}
			else{
				getLevelsMenu().show();
			}
			setBackListener(getLevelsMenu());
		}
	}
	
	private void manageAutoEventLoadHome(GeAutoEvent gae) {
		gvList.get(0).clearGeObjectViewList();
		closeCurtain();
		if (getMenu() != null) {
			getMenu().show();
			setBackListener(getMenu());
		}
	}

	private void manageAutoEventLoadLevel(GeAutoEvent gae) {
		// Event 50 carries the level number. currentLevel is nulled so startLevel always reloads
		// it, and back presses then pause the game through onBackPressed.
		int level = gae.getExtraIntInfo();
		
		quickSnack = false;
		currentLevel = null;		
		startLevel(level);
		setBackListener(this);
		closeCurtain();
	}

	private void manageAutoEventLoadRandomLevel(GeAutoEvent gae) {
		// Only sets quick mode; the home menu's quick-snack curtain takes it from there.
		quickSnack = true;
		getMenu().closeCurtainQuickSnack();
	}
	
	private void manageAutoEventExitPause(GeAutoEvent gae) {
		// Event 70 fades the pause menu out over 8 steps, and ExitPauseCallback on the parent's
		// fade resumes play.
		GeColorAnimation gca = new GeColorAnimation(backgroundPause, GraphicConstants.transparent, 8, new ExitPauseCallback());
		backgroundPause.addToAnimationList(gca);
		
		for (GeObjectView subgov : backgroundPause.getSubGovList()) {
			GeColorAnimation gca1 = new GeColorAnimation(subgov, GraphicConstants.transparent, 8);
			subgov.addToAnimationList(gca1);			
		}		
	}
	
	private void manageAutoEventHideInapp(GeAutoEvent gae) {
		// Event 90 applies the same fade to the purchase overlay, ending in ExitInappCallback.
		GeColorAnimation gca = new GeColorAnimation(inappLayout, GraphicConstants.transparent, 8, new ExitInappCallback());
		inappLayout.addToAnimationList(gca);
		
		for (GeObjectView subgov : inappLayout.getSubGovList()) {
			GeColorAnimation gca1 = new GeColorAnimation(subgov, GraphicConstants.transparent, 8);
			subgov.addToAnimationList(gca1);			
		}
	}

	private boolean manageAutoEvent(GeAutoEvent gae, GL10 gl) {
		// Dispatches by id and ignores unknown ids. It always returns true, so auto events never
		// end an event pass.
		if (gae.getId() == 10) {
			manageAutoEventCreateHelpers(gae);
		}
		else if (gae.getId() == 20) {	// show end level
			manageAutoEventEndLevel(gae, gl);
		}
		else if (gae.getId() == 30) {	// load current level, replay
			manageAutoEventReloadLevel(gae);
		}
		else if (gae.getId() == 40) {	// load level menu
			manageAutoEventLoadLevels(gae);
		}
		else if (gae.getId() == 50) {	// load selected level
			manageAutoEventLoadLevel(gae);
		}
		else if (gae.getId() == 60) {	// load random level
			manageAutoEventLoadRandomLevel(gae);
		}
		else if (gae.getId() == 70) {
			manageAutoEventExitPause(gae);
		}
		else if (gae.getId() == 80) {
			manageAutoEventShowInapp(gae);
		}
		else if (gae.getId() == 90) {
			manageAutoEventHideInapp(gae);
		}
		else if (gae.getId() == 100) {
			manageAutoEventShowMalus(gae);
		}
		else if (gae.getId() == 110) {
			manageAutoEventLoadHome(gae);
		}
		else if (gae.getId() == 120) {
			manageAutoEventShowBoosterHelper(gae);
		}
		else if (gae.getId() == 130) {
			manageAutoEventHideBoosterHelper(gae);
		}
		
		return true;
	}
	
	public void manageEvents(GL10 gl) {
		// Handles at most maxEventPerUpdate events per call. It stops early on an empty queue, on
		// a status outside the accepted set, or when a handler returns false.
		for (int i=0; i<maxEventPerUpdate; i++) {
			GeEvent event = dequeueEvent();
			if (event == null) {
				break;
			}
			
			if (worldStatus != STATUS_PLAYING && worldStatus != STATUS_NONE && worldStatus != STATUS_PAUSE && worldStatus != STATUS_BUYING && worldStatus != STATUS_BOOSTER_HELPING) {
				break;
			}
			
			// While playing from level 4, any event restarts the inactivity countdown. It also
			// hides the booster hint unless 20 or less remain and the target is not yet reached.
			if (worldStatus == STATUS_PLAYING && inactivityTimer != null && currentLevel != null && currentLevel.getNumber() >= 4) {
				inactivityTimer.start(10);
				
				if (serviceTimer.getTimeLeft() > 20 || score.getRevenue() >= currentLevel.getTarget()) {
					boosterHelp.setVisible(false);
					boosterHelp.clearAnimationList();
				}
			}			
			
			if (event instanceof GeUserEvent) {
				if (!manageUserEvent((GeUserEvent) event)) {
					break;
				}
			}
			else if (event instanceof GeAutoEvent) {
				if (!manageAutoEvent((GeAutoEvent) event, gl)) {
					break;
				}
			}
		}
	}
	
	/**
	 * Returns false only for a wrong tap. Taps on disabled components, or taps the component
	 * itself declines, count as handled with no effect.
	 */
	private boolean manageEventOnComponent(Component c, GeUserEvent gue) {
		if (currentPhase < 2) {
			if (!c.isEnable()) {
				return true;
			}
			
			if (!c.manageEvent(gue)) {
				return true;
			}
		
			Iterator<Component> itr = neededComponents.get(currentPhase).iterator();
			while(itr.hasNext()) {
				Component neededComponent = itr.next();
				// Matches the first unplaced needed component of the same type, so duplicates are
				// filled one at a time; checkSequence can still refuse the tap.
				if (c.getType() == neededComponent.getType() && !neededComponent.isPlaced()) {
					if(!checkSequence(c)) {
						return false;
					}
					
					neededComponent.setPlaced(true);
					gvList.get(0).clearAnimations();
					animateFormulaComponent(neededComponent);
					animateComponent(c, gue);
					placedComponents.add(c);
					c.setPlaced(true);
					
					// In phase 0, the base highlight moves to the type after this one in the
					// ordered sequence, or is cleared after the last. Example: with sequence [A,
					// B, C], placing B highlights C and placing C clears the highlight.
					if (currentPhase == 0) {
						ArrayList<ComponentType> sequence = sequencesComponents.get(c.getManufactureType());
						int i=0;
						while (i<sequence.size() && c.getType() != sequence.get(i)) {
							i++;
						}
						
						if (i+1 < sequence.size()) {
							formulaPage[fPageLeft].increaseComponentBase(sequence.get(i + 1));
						}
						else {
							formulaPage[fPageLeft].decreaseComponentBase();
						}
					}
					else {
						if (c.getManufactureType() == ManufactureType.PIZZA) {
							formulaPage[fPageLeft].decreaseComponent(c);
						}
						else {
							formulaPage[fPageRight].decreaseComponent(c);
						}					
					}
					
					return true;
				}
			}
			
			// The component is not among the needed ones
			return false;
		}
		else {
			return manageEventOnBonusMalus(c, gue);
		}
	}

	/**
	 * Phase-2 taps always count as handled: a malus ends the order, and a bonus fills its
	 * manufacture's slot.
	 */
	private boolean manageEventOnBonusMalus(Component c, GeUserEvent gue) {
		if (c.isEnable()) {
			Iterator<Component> itr;
			// A malus stops the running animations of the listed types and hides any bonus already
			// placed on the same manufacture. It then starts the plate slide-out after a delay of
			// 90 and drops the mood to -1; updateInStatusMalusing continues once all slide-outs
			// have called back.
			if (c.isMalus()) {
				c.manageEvent(gue);
								
				gvList.get(0).clearAnimations(PizzaGrayAnimation.class);
				gvList.get(0).clearAnimations(PizzaStretchAnimation.class);
				gvList.get(0).clearAnimations(GeAddVertexAnimation.class);
				gvList.get(0).clearAnimations(GeColorAnimation.class);
				gvList.get(0).clearAnimations(GeRemoveVertexAnimation.class);
				gvList.get(0).clearAnimations(GeScaleAnimation.class);
				gvList.get(0).clearAnimations(GeTranslateAnimation.class);
				
				animateBonus(c, gue);
				
				placedComponents.add(c);
				
				malus = c;
				
				itr = placedComponents.iterator();
				while (itr.hasNext()) {
					Component placedComponent = itr.next();
					if (placedComponent.isBonus() && placedComponent.getManufactureType() == c.getManufactureType()) {
						ComponentGov gov = (ComponentGov) placedComponent.getFirst(ComponentGov.class);
						if (gov != null) {
							gov.setVisible(false);
						}
					}
				}
	
				worldStatus = STATUS_MALUSING;
				
				float[] dir = new float[] {-2.0f, 0.0f, 0.0f};
				translateOutServedComponents(dir, 90);
				
				mood.setMoodLevel(-1);
			}
			else if (c.isBonus()) {
				// quando prendo bonus, spengo tutti gli altri bonus.
				// se tutti i bonus sono spenti, premo il tasto serve
				ConstructionOrder order = currentLevel.getOrderAtIndex(ordersSequence[currentOrder]);
				ArrayList<Manufacture> manufactures = order.getManufactures();
				// Only the first manufacture of the bonus's type is credited: its slot in
				// bonusPlaced is set and the mood rises by one.
				for (int i=0; i<manufactures.size(); i++) {
					if (c.getManufactureType() != manufactures.get(i).getType()) {
						continue;
					}

					c.manageEvent(gue);

					bonusPlaced[i] = true;
				
					mood.setMoodLevel(mood.getMoodLevel() + 1);
					
					gvList.get(0).clearAnimations(PizzaGrayAnimation.class);
					gvList.get(0).clearAnimations(PizzaStretchAnimation.class);
					gvList.get(0).clearAnimations(GeAddVertexAnimation.class);
					gvList.get(0).clearAnimations(GeColorAnimation.class);
					gvList.get(0).clearAnimations(GeRemoveVertexAnimation.class);
					gvList.get(0).clearAnimations(GeScaleAnimation.class);
					gvList.get(0).clearAnimations(GeTranslateAnimation.class);

					animateBonus(c, gue);
					
					placedComponents.add(c);

					// Every bonus or malus from the same set and manufacture type, the tapped one
					// included, is disabled, loses its hint circle and turns grey, so only one
					// item per set can be taken.
					itr = availableComponents.iterator();	
					while (itr.hasNext()) {
						Component availableComponent = itr.next();
						if ((!availableComponent.isBonus() && !availableComponent.isMalus()) || availableComponent.getManufactureType() != c.getManufactureType() || !availableComponent.getSetName().equals(c.getSetName())) {
							continue;
						}
						
						if (availableComponent.getGovList().size() > 1 && availableComponent.getGovList().get(1) instanceof HelperGov) {
							HelperGov hg = (HelperGov) availableComponent.getGovList().get(1);
							hg.setVisible(false);
						}
						
						availableComponent.setEnable(false);						

						ComponentGovIcon gov = (ComponentGovIcon) availableComponent.getGovList().get(0);
						PizzaGrayAnimation pga = new PizzaGrayAnimation(gov, 20);
						gov.addToAnimationList(pga);
					}
					
					break;
				}
				
				// The serve button animates once every manufacture has its bonus.
				if (allBonusArePlaced()) {
					btnServe.animate();
				}
			}
		}
		
		return true;
	}
	
	private boolean allBonusArePlaced() {
		// An empty array counts as all placed.
		for (boolean b : bonusPlaced) {
			if (b == false) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Walks the required sequence up to the tapped type, and refuses when an earlier type's first
	 * palette component is still unplaced; types absent from the palette are skipped. Example:
	 * with sequence [A, B, C], A placed and B unplaced, a tap on C is refused at B.
	 */
	private boolean checkSequence(Component c){
		ArrayList<ComponentType> sequence = sequencesComponents.get(c.getManufactureType());
		
		if (sequence == null) {
			// No sequence, the component can be placed
			return true;
		}
		
		for (int i=0; i<sequence.size(); i++) {
			if (sequence.get(i) == c.getType()) {
				return true;				
			}
			
			int j = 0;
			while (j < availableComponents.size() && availableComponents.get(j).getType() != sequence.get(i)) {
				j++;
			}
			
			if (j < availableComponents.size() && !availableComponents.get(j).isPlaced()) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Each icon starts at zero width, shifted right by half its footprint, and grows back while
	 * sliding left. The icons are staggered by 2 from a base delay of 3 (3, 5, 7 for three icons).
	 * Only the last icon carries ComponentInCallback, which re-enables the palette, so an empty
	 * palette gets no callback.
	 */
	private void animateComponentsIn() {
		setComponentsEnabled(false);
		
		for(int j=0; j<availableComponents.size(); j++) {
			Component component = availableComponents.get(j);
			
			GeObjectView gov = component.getGovList().get(0);
			gov.setDimensionX(0);
			gov.setPositionX(gov.getPositionX() + hud.getCellWidth()*component.getSize().getCol()/2.0f);
			
			float[] scale = new float[] {1, 0, 0};
			GeScaleAnimation gsa;
			if (j == availableComponents.size() - 1) {
				gsa = new GeScaleAnimation(gov, scale, 4, j*2 + 3, new ComponentInCallback());
			}
			else {
				gsa = new GeScaleAnimation(gov, scale, 4, j*2 + 3);
			}
			gov.addToAnimationList(gsa);
			
			float[] translate = new float[] {-hud.getCellWidth()*component.getSize().getCol()/2.0f, 0.0f, 0.0f};
			GeTranslateAnimation gta = new GeTranslateAnimation(gov, translate, 4, j*2 + 3);
			gov.addToAnimationList(gta);
		}
	}

	/**
	 * Mirrors animateComponentsIn on shadow copies that use the icons' current textures. Each copy
	 * collapses in x and slides right by half its footprint, staggered 0, 2, 4 and so on, while
	 * the real palette is replaced underneath.
	 */
	private void animateComponentsOut() {		
		shadowHud.clearComponents();
		shadowHud.clearAnimationList();
		shadowHud.getGrid().clearGrid();
		
		for(int j=0; j<availableComponents.size(); j++) {
			Component shadowComponent = new Component(availableComponents.get(j));
			shadowComponent.setClickable(false);
			
			GeObjectView currentGov = availableComponents.get(j).getGovList().get(0);			
			GeObjectView gov = shadowHud.addComponents(context, shadowComponent, currentGov.getTextureResource(), 2.0f/3.0f);
			
			float[] scale = new float[] {-1, 0, 0};
			GeScaleAnimation gsa = new GeScaleAnimation(gov, scale, 4, j*2);
			gov.addToAnimationList(gsa);
			
			float[] translate = new float[] {+shadowHud.getCellWidth()*shadowComponent.getSize().getCol()/2.0f, 0.0f, 0.0f};
			GeTranslateAnimation gta = new GeTranslateAnimation(gov, translate, 4, j*2);
			gov.addToAnimationList(gta);
		}		
	}

	private void animateFormulaComponent(Component comp){
		GeObjectView gov;
		// Phase 0 components are shown in the page's base area and phase 1 ones as icons, so the
		// grey-out targets the matching view.
		if (currentPhase == 0) {
			gov = comp.getFirst(ComponentGovFormula.class);
		}
		else {
			gov = comp.getFirst(ComponentGovIcon.class);
		}
		
		if (gov != null) {
			float[] color = new float[]{1.0f, 1.0f, 1.0f, -1.0f};
			PizzaGrayAnimation gca = new PizzaGrayAnimation(gov, color, 15);
			gov.addToAnimationList(gca);
		}
	}
	
	private void animateBonus(GeObject ge, GeUserEvent gue) {
		Component comp = (Component) ge;
		
		SoundManager.getInstance().playSound(comp.getType().getSound(), 1.0f);

		// A non-pizza bonus is attached to the placed component of the same manufacture in
		// extraComponent; if there is none, it returns after the sound and shows nothing. The
		// plate index follows the same rule as in animateComponent.
		if (comp.getManufactureType() != ManufactureType.PIZZA) {
			int position;
			if (comp.getManufactureType() == ManufactureType.DOLCE || places.size() == 2) {
				position = 0;
			}
			else {
				position = 1;
			}
			
			Component parent = null;
			
			for (int i=0; i<extraComponent.size(); i++) {
				if (extraComponent.get(i).getManufactureType() == comp.getManufactureType()) {
					parent = extraComponent.get(i);
					break;
				}
			}
			
			if (parent == null) {
				return;
			}

			ComponentGov govParent = (ComponentGov) parent.getFirst(ComponentGov.class);
			ComponentGov bonus = new ComponentGov(gue.getSource().getContext(), govParent, comp, 0.48f, 0.73f);
			if (comp.getTextures() != null) {
				GeTextureAnimation gta = new GeTextureAnimation(bonus,comp.getTextures(),comp.getTextures().length*5, 0, true, main);
				bonus.addToAnimationList(gta);
			}
			
			animatePlaces(position+1, false);
			
			parent.animate(true);
		}
		else {
			// A pizza bonus becomes a child of firstComponent's view, so it rides along with the
			// pizza.
			ComponentGov parent = (ComponentGov) firstComponent.getFirst(ComponentGov.class);
			if(parent != null){
				ComponentGov compGov = new ComponentGov(gue.getSource().getContext(), parent, comp, 0.90000004f, 1.35f);
				compGov.setPositionZ(0.25f + comp.getzIndexMod());
				if (comp.getTextures() != null) {
					GeTextureAnimation gta = new GeTextureAnimation(compGov,comp.getTextures(),comp.getTextures().length*5, 0, true, main);
					compGov.addToAnimationList(gta);
				}
				
				animatePlaces(0, false);
				
				firstComponent.animate(false);
			}
		}
	}
	
	private void animateComponent(GeObject ge, GeUserEvent gue) {
		Component comp = (Component) ge;
		
		SoundManager.getInstance().playSound(comp.getType().getSound(), 1.0f);
		
		// Non-pizza components get their own view on a side plate. position is 0 for a cake or
		// when only two plates exist, otherwise 1, and plate position+1 is stretched. Example for
		// position 1: x = 0.1478 - 0.2667 = -0.1189, y = 0.02 + 0.0926 - 0.365 = -0.2524, z = 0.05
		// plus the component's z offset.
		if (comp.getManufactureType() != ManufactureType.PIZZA) {
			extraComponent.add(comp);
			ComponentGov parent = new ComponentGov(gue.getSource().getContext(), gue.getSource(), comp, 0.48f, 0.73f);
			int position;
			if (comp.getManufactureType() == ManufactureType.DOLCE || places.size() == 2) {
				position = 0;
			}
			else {
				position = 1;
			}
			parent.setPositionX(0.1478f - position * 0.2667f);
			parent.setPositionY(0.0200f + position * 0.0926f - 0.3650f);
			parent.setPositionZ(0.1f - position * 0.1f + 0.05f + comp.getzIndexMod());
			float scale = 1.0f - position * 0.00f;
			parent.setDimensionX(scale);
			parent.setDimensionY(scale);

			animatePlaces(position+1, false);
			
			comp.animate(true);
		}
		else {
			ComponentGov compGov;
			
			// The first pizza component becomes the root view, placed on the pizza plate. Later
			// ones become its children with sorting requested, and animate receives true only for
			// the first placement.
			if (firstComponent == null) {
				firstComponent = comp;
				compGov = new ComponentGov(gue.getSource().getContext(), gue.getSource(), comp, 0.90000004f, 1.35f);
				compGov.setPositionX(-0.5300f);
				compGov.setPositionY(-0.3950f);
			}
			else {
				ComponentGov parent = (ComponentGov) firstComponent.getFirst(ComponentGov.class);
				if(parent == null) {
					return;
				}
				compGov = new ComponentGov(gue.getSource().getContext(), parent, comp, 0.90000004f, 1.35f);
				parent.setMustSort(true);
			}
			compGov.setPositionZ(0.25f + comp.getzIndexMod());
			animatePlaces(0, false);
			firstComponent.animate(!firstPlaced);
			firstPlaced = true;
		}
	}
	
	private void printLevelMessage(boolean isInit, String msg) {
		// Only one message exists at a time. The message stretches in; RemoveLevelMessage then
		// shrinks it after a delay of 75 and ends in StartLevelCallback for a level title or
		// ExitLevelCallback for game over.
		if (textMessage != null) {
			gvList.get(0).delGeObjectView(textMessage);
		}
		
		textMessage = new CentredMessageGov(gvList.get(0), msg);
		textMessage.setPositionZ(gvList.get(0).getCamera().getNearPlaneZ());

		PizzaStretchAnimation psa = new PizzaStretchAnimation(textMessage, GraphicConstants.firstStretchAnimation, 8, new RemoveLevelMessage(isInit), false);
		textMessage.addToAnimationList(psa);
	}
	
	private void printOrderLostMessage() {
		if (textMessage != null) {
			gvList.get(0).delGeObjectView(textMessage);
		}
		
		textMessage = new CentredMessageGov(gvList.get(0), context.getString(R.string.order_lost_msg));
		textMessage.setPositionZ(0.6f);
		
		// Both label lines fade from their current colour to alpha 0 over 75 steps. The message is
		// not removed, only replaced by the next one.
		float[] colorTarget = textMessage.getColor().clone();
		colorTarget[3] = 0.0f;
		
		TextColorAnimation tca = new TextColorAnimation(textMessage, textMessage.getLabels().get(0), colorTarget, 75);
		textMessage.addToAnimationList(tca);

		tca = new TextColorAnimation(textMessage, textMessage.getLabels().get(1), colorTarget, 75);
		textMessage.addToAnimationList(tca);	
	}
	
	private void translateOutServedComponents(float[] direction) {
		translateOutServedComponents(direction, 0);
	}
	
	private void translateOutServedComponents(float[] direction, int delay) {
		
		Iterator<Component> itrC;
		// firstComponent is appended so the pizza slides with the side items, and a null one is
		// skipped. Every animation, plates included, gets its own OrderServedHandler, so
		// orderServedLoadNew is set only when the last slide ends.
		extraComponent.add(firstComponent);
		itrC = extraComponent.iterator();
		while (itrC.hasNext()) {
			Component comp = itrC.next();
			
			if (comp == null) {
				continue;
			}
			
			ComponentGov gov = (ComponentGov) comp.getFirst(ComponentGov.class);
			
			GeTranslateAnimation gta = new GeTranslateAnimation(gov, direction, 15, new OrderServedHandler(), delay);
			gov.addToAnimationList(gta);
		}

		Iterator<GeSquare> itr = places.iterator();
		while (itr.hasNext()) {
			GeSquare gov = itr.next();
			
			GeTranslateAnimation gta = new GeTranslateAnimation(gov, direction, 15, new OrderServedHandler(), delay);
			gov.addToAnimationList(gta);
		}
	}
	
	private void animatePlaces(int nPlace, boolean isFirst) {
		// Indexes past the last plate are ignored.
		if (nPlace >= places.size()) {
			return;
		}
		
		float[][] stretch = isFirst ? GraphicConstants.firstStretchAnimation : GraphicConstants.otherStretchAnimation;
		
		GeSquare gov = places.get(nPlace);
		if (gov != null) {
			PizzaStretchAnimation psa = new PizzaStretchAnimation(gov, stretch, 8, false);
			gov.addToAnimationList(psa);
		}
	}

	/**
	 * nCallback 0 ends in ComponentErrorHandler, 1 ends in OrderTimeOutHandler, and a negative
	 * value shrinks without a callback.
	 */
	private void scaleOutComponents(int nCallback) {
		boolean callbacked = false;
		float[] scale = null;
		Iterator<Component> itrC;
		
		// With nothing on the plate there is no animation to wait on. An error is timed on the
		// cross (delay 105) or reset at once, and a timeout sets its flag directly.
		if (firstComponent == null) {
			switch(nCallback) {
			case 0:
				if (cross != null) {
					scale = new float[] {0, 0, 0};
					GeScaleAnimation gsa = new GeScaleAnimation(cross, scale, 1, 105, new ComponentErrorHandler());				
					cross.addToAnimationList(gsa);
					
					callbacked = true;
				}
				else {
					resetOrder();
				}
			
				break;
			case 1:
				orderTimeOutLoadNew = true;
				callbacked = true;
				break;
			}
		}
		extraComponent.add(firstComponent);
		itrC = extraComponent.iterator();
		while (itrC.hasNext()) {
			Component comp = itrC.next();
			
			if (comp == null) {
				continue;
			}
			
			ComponentGov gov = (ComponentGov) comp.getFirst(ComponentGov.class);
			if (gov != null) {
				GeScaleAnimation gsa;
				
				gov.clearAnimationList();

				// Negating the current dimension makes the scale animation end at zero size. Each
				// shrink waits 90 before it runs.
				scale = gov.getDimension().clone();
				for (int i=0; i<scale.length; i++) {
					scale[i] *= -1;
				}
				
				if (nCallback >= 0) {
					GeCallable callback = null;
					switch(nCallback) {
					case 0:
						callback = new ComponentErrorHandler();
						break;
					case 1:
						callback = new OrderTimeOutHandler();
						break;
					}	
					
					if (callback == null) {
						return;
					}
					
					gsa = new GeScaleAnimation(gov, scale, 15, 90, callback);
					callbacked = true;
				}
				else {
					gsa = new GeScaleAnimation(gov, scale, 60, 90);
				}
				gov.addToAnimationList(gsa);
			}
		}
		
		// When no callback was attached, the status returns to playing at once.
		if (!callbacked) {
			worldStatus = STATUS_PLAYING;
		}
	}

	/**
	 * Rebuilds the plates for the order: the pizza plate first, then one side plate per non-pizza
	 * needed component across both phases, each shifted by plate index. Example: a drink and a
	 * cake give side plates at x 0.1478 and -0.1189.
	 */
	private void loadPlaces(GeView gv) {
		Iterator<GeSquare> itr = places.iterator();
		while (itr.hasNext()) {
			gv.delGeObjectView(itr.next());
		}
		
		places.clear();
				
		GeSquare place = new GeSquare(gv, -0.45000002f, 0.0f, 0.90000004f, 1.35f);
		place.setPositionX(-0.5300f);
		place.setPositionY(-0.3950f);
		place.setPositionZ(0.2f);
		place.setColor(GraphicConstants.white);
		place.setTextureResource(gv.getContext(), R.drawable.piatto_pizza);
		places.add(place);
		animatePlaces(places.size()-1, true);

		Iterator<ArrayList<Component>> itrC = neededComponents.values().iterator();
		while (itrC.hasNext()) {
			Iterator<Component> itrC1 = itrC.next().iterator();
			while (itrC1.hasNext()) {
				Component component = itrC1.next();
				if (component.getManufactureType() != ManufactureType.PIZZA) {
					GeSquare sidePlace = new GeSquare(gv, -0.24f, 0.0f, 0.48f, 0.73f);
					float scale = 1.0f - 0.0f * (places.size() - 1);
					sidePlace.setDimensionX(scale);
					sidePlace.setDimensionY(scale);					
					float x = 0.1478f - 0.2667f * (places.size() - 1);
					sidePlace.setPositionX(x);
					float y = -0.3450f + 0.0926f * (places.size() - 1);
					sidePlace.setPositionY(y);
					sidePlace.setPositionZ(0.1f - 0.1f * (places.size() - 1));
					sidePlace.setColor(GraphicConstants.white);
					
					if (component.getManufactureType() == ManufactureType.BIBITA) {
						sidePlace.setTextureResource(gv.getContext(), R.drawable.piatto_bibita);
					}
					else if (component.getManufactureType() == ManufactureType.DOLCE)
						sidePlace.setTextureResource(gv.getContext(), R.drawable.piatto_dolce);
					places.add(sidePlace);
					animatePlaces(places.size()-1, true);
				}
			}
		}
	}
	
	public boolean backPressed() {
		// Forwards to the current listener; with none set, the key is reported as handled.
		if (backListener != null) {
			return backListener.onBackPressed();
		}
		
		return true;
	}
	
	private void setComponentsEnabled(boolean enable){
		// Toggles clickability of every component that owns a view in hud, disabled ones included.
		Iterator<GeObjectView> itr;
		if(hud != null) {
			itr=hud.getGraphicalElements().iterator();
			GeObjectView gov;
			Component parent;
			while(itr.hasNext()){
				gov=itr.next();
				if(gov.getParent() instanceof Component){
					parent = (Component) gov.getParent();
					parent.setClickable(enable);
				}
			}
		}
	}
	
	public void setMenu(Menu menu) {
		this.menu = menu;
	}
	
	public Menu getMenu() {
		return menu;
	}
	
	public void setLevelsMenu(LevelsMenu menu) {
		this.levelsMenu = menu;
	}
	
	public LevelsMenu getLevelsMenu() {
		return levelsMenu;
	}
	
	public void setLevelsSetsMenu(LevelsSetsMenu menu){
		this.levelsSetsMenu = menu;
	}
	
	public void setNewMalusMenu(NewMalusMenu newMalusMenu) {
		this.newMalusMenu = newMalusMenu;
	}
	
	public LevelsSetsMenu getLevelsSetsMenu(){
		return levelsSetsMenu;
	}

	public boolean isQuickSnack() {
		return quickSnack;
	}

	public void setQuickSnack(boolean quickSnack) {
		this.quickSnack = quickSnack;
	}	
	
	public short getMusicStatusMenu() {
		return musicStatusMenu;
	}
	

	public void setMusicStatusMenu(short musicStatusMenu) {
		this.musicStatusMenu = musicStatusMenu;
	}

	public short getMusicStatusPlay() {
		return musicStatusPlay;
	}
	

	public void setMusicStatusPlay(short musicStatusPlay) {
		this.musicStatusPlay = musicStatusPlay;
	}

	

	/**
	 * Chains the page flip: the new left page opens once the previous right page has closed.
	 */
	private class CloseRightPageCallback implements GeCallable{

		@Override
		public void call(GeObjectView gov) {
			formulaPage[fPageLeft].openLeftPage(new OpenLeftPageCallback());
		}
		
	}
	
	/**
	 * After the flip, the views of the earlier pages are deleted. The current pages become the old
	 * ones, moved to z 0.35 and 0.45 so the next order's pages can open over them.
	 */
	private class OpenLeftPageCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) { 
			gvList.get(0).delGeObjectView(formulaPageOld[fPageLeft]);
			gvList.get(0).delGeObjectView(formulaPageOld[fPageRight]);
			
			formulaPageOld[fPageLeft] = formulaPage[fPageLeft];
			formulaPageOld[fPageRight] = formulaPage[fPageRight];
			
			formulaPageOld[fPageLeft].setPositionZ(0.35f);
			formulaPageOld[fPageRight].setPositionZ(0.45f);
		}
	}

	/**
	 * Runs when the end curtain has covered the screen. The status goes to NONE first because
	 * manageEvents accepts no event in ENDING, and event 20 could not be handled otherwise.
	 */
	private class OpenMenuCallback implements GeCallable{
		@Override 
		public void call(GeObjectView gov) { 
			formulaPageOld[fPageLeft] = null;
			formulaPageOld[fPageRight] = null;
			
			worldStatus = STATUS_NONE;
			
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(20);
			enqueueEvent(gae);
		}
	}
	
	/**
	 * Counts itself in its constructor, so a handler must be created only when it is attached to
	 * an animation that will finish; otherwise the counter never returns to zero.
	 */
	private class ComponentErrorHandler implements GeCallable{
		public ComponentErrorHandler() {
			ComponentErrorHandlerInstanceCounter++;
		}
		
		@Override
		public void call(GeObjectView gov) {
			ComponentErrorHandlerInstanceCounter--;
			
			if (ComponentErrorHandlerInstanceCounter == 0) {
				componentErrorCanResetOrder = true;
			}
		}
	}
	
	/**
	 * Uses the same counting pattern as ComponentErrorHandler, raising orderTimeOutLoadNew.
	 */
	private class OrderTimeOutHandler implements GeCallable{
		public OrderTimeOutHandler() {
			OrderTimeOutHandlerInstanceCounter++;
		}
		
		@Override
		public void call(GeObjectView gov) {
			OrderTimeOutHandlerInstanceCounter--;
			
			if (OrderTimeOutHandlerInstanceCounter == 0) {
				orderTimeOutLoadNew = true;
			}
		}
	}
	
	/**
	 * Uses the same counting pattern, raising orderServedLoadNew for both the served and the malus
	 * slide-out.
	 */
	private class OrderServedHandler implements GeCallable{
		public OrderServedHandler() {
			OrderServedHandlerInstanceCounter++;
		}
		
		@Override
		public void call(GeObjectView gov) {
			OrderServedHandlerInstanceCounter--;
			
			if (OrderServedHandlerInstanceCounter == 0) {
				orderServedLoadNew = true;
			}
		}
	}
	
	/**
	 * Creating it clears malusingEnded, so updateInStatusMalusingII waits for this sweep rather
	 * than an earlier one.
	 */
	private class MalusingCallback implements GeCallable{
		public MalusingCallback() {
			malusingEnded = false;
		}
		
		@Override
		public void call(GeObjectView gov) {
			malusingEnded = true;
		}
	}
	
	/**
	 * Fires after the last palette icon has scaled in. It re-enables taps and enqueues hints while
	 * a booster is active or on level 0.
	 */
	private class ComponentInCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			setComponentsEnabled(true);
			
			if (booster != null && (booster.isActive() || (currentLevel != null && currentLevel.getNumber() == 0))) {
				GeAutoEvent gae = new GeAutoEvent();
				gae.setId(10);
				enqueueEvent(gae);
			}
		}
	}
	
	/**
	 * Fires when the level title has shrunk. It starts the level clock and the inactivity
	 * countdown, resumes the order timer held by startLevel, and enters STATUS_PLAYING.
	 */
	private class StartLevelCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) { 
			SoundManager.getInstance().playSound("bell", 1.0f);
			
			serviceTimer.start(currentLevel.getTime());		
			inactivityTimer.start(10);
			orderTimer.resume();
			setComponentsEnabled(true);
			
			worldStatus = STATUS_PLAYING;
			
			if (currentLevel != null && currentLevel.getNumber() == 0) {
				GeAutoEvent gae = new GeAutoEvent();
				gae.setId(10);
				enqueueEvent(gae);
			}
		}
	}
	
	/**
	 * Pause is entered only from play, so taps during animations or other overlays are ignored.
	 */
	private class PauseCallback implements GeCallable{
		public PauseCallback() {
		}

		@Override
		public void call(GeObjectView gov) {
			if (worldStatus == STATUS_PLAYING) {
				SoundManager.getInstance().playSound("pulsante2", 1.0f);
				
				worldStatus = STATUS_PAUSE;
			}
		}
	}

	/**
	 * Event 70 fades the pause menu out; the status stays PAUSE until ExitPauseCallback.
	 */
	private class PauseBackCallback implements GeCallable {
		public PauseBackCallback() {
		}

		@Override
		public void call(GeObjectView gov) {
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(70);
			enqueueEvent(gae);
		}		
	}
	
	private class PauseHomeCallback implements GeCallable {
		public PauseHomeCallback() {
		}

		/**
		 * Closes the activity instead of returning to a menu.
		 */
		@Override
		public void call(GeObjectView gov) {
			// uccidere il game
			main.finish();
		}
	}
	
	private class PauseMenuCallback implements GeCallable {
		public PauseMenuCallback() {
		}

		/**
		 * In quick mode the level list is skipped and event 110 goes to the home menu; otherwise
		 * event 40 opens the level list.
		 */
		@Override
		public void call(GeObjectView gov) { 
			GeAutoEvent gae = new GeAutoEvent();
			if(quickSnack){
				gae.setId(110);
			}else{
				gae.setId(40);
			}
			enqueueEvent(gae);
			main.hideAds(R.id.adViewPause);
		}
	}
	
	private class PauseVolumeCallback implements GeCallable {
		private World world;
		
		public PauseVolumeCallback(World world) {
			this.world = world;
		}
		
		/**
		 * Toggles the stored audio setting and this button's icon, then stops or starts the play
		 * music according to musicStatusPlay.
		 */
		@Override
		public void call(GeObjectView gov) { 
			UserManager.getInstance().setAudio(!UserManager.getInstance().isAudio());
			
			if(UserManager.getInstance().isAudio()){
				gov.setTextureResource(context, R.drawable.pause_audio_on);
			}else{
				gov.setTextureResource(context, R.drawable.pause_audio_off);
			}
			
			if(world.getMusicStatusPlay()==1){
				MediaPlayerUtility.stop(world.getBgrGameMusicPlay());
				world.setMusicStatusPlay((short) 0);
			}else if(world.getMusicStatusPlay() == 0){
				MediaPlayerUtility.start(world.getBgrGameMusicPlay());
				world.setMusicStatusPlay((short) 1);
			}
		}
	}
	
	/**
	 * Freezes the service, order and booster timers, locks the palette and hides the serve button,
	 * then lets update open the end curtain.
	 */
	private class ExitLevelCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			serviceTimer.pause();
			orderTimer.pause();
			booster.pause();
			
			setComponentsEnabled(false);
			btnServe.setVisibility(false);

			showMenu = true;
		}
	}
	
	private class ExitPauseCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			main.hideAds(R.id.adViewPause);
			
			inPause = false;
			backgroundPause.setVisible(false);
			
			worldStatus = STATUS_PLAYING;
			resume();
		}
	}
	
	private class RemoveLevelMessage implements GeCallable{
		private boolean isInit;
		public RemoveLevelMessage(boolean isInit) {
			this.isInit = isInit;
		}

		/**
		 * Shrinks the message to zero after a delay of 75, then continues with the level start or
		 * the level exit.
		 */
		@Override
		public void call(GeObjectView gov) {
			float[] scale = gov.getDimension().clone();
			for (int i=0; i<scale.length; i++) {
				scale[i] *= -1;
			}
			
			GeCallable callback;
			if (isInit) {
				callback = new StartLevelCallback();
			}
			else {
				callback = new ExitLevelCallback();
			}
			
			GeScaleAnimation gsa = new GeScaleAnimation(gov, scale, 8, 75, callback);
			gov.addToAnimationList(gsa);
		}
	}
	
	private class PauseRestartCallback implements GeCallable{
		public PauseRestartCallback() {
			
		}

		/**
		 * Event 30 is accepted because the status is still PAUSE. The timers are resumed here,
		 * before restartLevel reloads the orders and hides the pause menu.
		 */
		@Override
		public void call(GeObjectView gov) { 
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(30);
			enqueueEvent(gae);
			
			resume();
		}
	}
	
	/**
	 * The helper's confirm button closes the overlay with event 130. It then either opens the
	 * purchase overlay when no boosters are left, or spends one the same way a tap on the booster
	 * does.
	 */
	private class BoosterHelpCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(130);
			enqueueEvent(gae);
			
			if (booster != null && booster.getNumber() == 0) {
				GeAutoEvent gae1 = new GeAutoEvent();
				gae1.setId(80);
				enqueueEvent(gae1);
			}
			else if (booster != null) {
				UserManager.getInstance().setBoosters(main, UserManager.getInstance().getBoosters(main) - 1);
				booster.start(18);
				booster.setActive(true);
				booster.setNumber(UserManager.getInstance().getBoosters(main));
				boosterHelp.setVisible(false);
				boosterHelp.clearAnimationList();
				UserManager.getInstance().setBoosterHelp(true);
				
				GeAutoEvent gae1 = new GeAutoEvent();
				gae1.setId(10);
				enqueueEvent(gae1);				
			}
		}
	}
	
	private class BoosterHelpCloseCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(130);
			enqueueEvent(gae);
		}
	}
	
	/**
	 * Runs after the fade: it clears the guard, hides the overlay, returns to play and resumes the
	 * timers.
	 */
	private class ExitBoosterHelpCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			inBoosterHelping = false;
			
			boosterHelpLayout.setVisible(false);
			
			worldStatus = STATUS_PLAYING;
			resume();
		}
	}
	
	/**
	 * Runs after the purchase overlay's fade, with the same steps as ExitBoosterHelpCallback.
	 */
	private class ExitInappCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			inBuying = false;
			
			inappLayout.setVisible(false);
			
			worldStatus = STATUS_PLAYING;
			resume();
		}
	}
	
	private class InappCloseCallback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			GeAutoEvent gae = new GeAutoEvent();
			gae.setId(90);
			enqueueEvent(gae);
		}
	}
	
	/**
	 * Starts the purchase on the UI thread. The product id must match the one purchaseSuccess
	 * checks.
	 */
	private class Buy1Callback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					IabManager.getInstance().buyItem("5_boosters");
				}
			});
		}
	}
	
	private class Buy2Callback implements GeCallable{
		@Override
		public void call(GeObjectView gov) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					IabManager.getInstance().buyItem("10_boosters");
				}
			});
		}
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}
	
	public boolean isShowLoginFeedback() {
		return showLoginFeedback;
	}

	public void setShowLoginFeedback(boolean showLoginFeedback) {
		this.showLoginFeedback = showLoginFeedback;
	}
	
	public MediaPlayer getBgrGameMusicMenu() {
		return bgrGameMusicMenu;
	}

	public void setBgrGameMusicMenu(MediaPlayer bgrGameMusicMenu) {
		this.bgrGameMusicMenu = bgrGameMusicMenu;
	}

	public MediaPlayer getBgrGameMusicPlay() {
		return bgrGameMusicPlay;
	}

	public void setBgrGameMusicPlay(MediaPlayer bgrGameMusicPlay) {
		this.bgrGameMusicPlay = bgrGameMusicPlay;
	}
	
	/**
	 * Posted from manageUserEvent through runOnUiThread, since the dialog is built with the
	 * activity.
	 */
	private void showSetBlockedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setPositiveButton(R.string.set_blocked_ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setMessage(R.string.set_blocked_message);
		builder.setTitle(R.string.set_blocked_title);
		AlertDialog dialog = builder.create();    
		dialog.show();
	}
	
	private void showLoginSuccessDialog() {
		// Shown at most once each time the flag is raised.
		if (showLoginFeedback) {
			showLoginFeedback = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(main);
			builder.setPositiveButton(R.string.login_success_ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.setTitle(R.string.login_success_title);
			AlertDialog dialog = builder.create();    
			dialog.show();
		}
	}


	
	/*----------------------------------------
	 *  SYNCHRO
	 *---------------------------------------*/
	 private String currentStatus;
	 /**
	  * Delays in milliseconds for java.util.Timer, read from configuration at login with a default
	  * of 60000.
	  */
	 private int timerSynchroFriendsDelay;
	 private int timerSynchroStatusDelay;
	 /**
	  * Created at login. Until then both start methods do nothing, so no sync loop runs before a
	  * successful login.
	  */
	 private Timer timerSynchroStatus;
	 private Timer timerSynchroFriends;
	 
	 /**
	  * Key of the level row currently being uploaded; onStatusCompleted deletes that row on
	  * success.
	  */
	 private int currentSynchroStatus;
	

	/**
	 * Uploads one stored level row per round, on the UI thread. When offline, or when no row
	 * remains, it retries after timerSynchroStatusDelay. Otherwise the row's second field is kept
	 * as its key, the first is sent as the status, and onStatusCompleted starts the next round.
	 */
	private void synchroLevels(){
		
		main.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(!Utility.isConnected(main.getApplicationContext())){
					
					startTimerSynchroStatus();
				
				}else{
				
					String[] levelToSynchro = DatabaseManager.getInstance(main.getApplicationContext()).getOneLevel();
					
					if(levelToSynchro[0]==null || levelToSynchro[0].equals("")){
						startTimerSynchroStatus();
						return;
					}           
					                            
					try {
						currentSynchroStatus = Integer.parseInt(levelToSynchro[1]);
						SocialManagerWrapper.getInstance().getSocialManager().setStatus(levelToSynchro[0]);
					} catch (SocialLibraryNotInitException e) {
					}
				}
			}
		});
	}
	
	private void startTimerSynchroStatus() {
		// Schedules a single retry; the loop continues only because each round schedules the next
		// one.
		if(timerSynchroStatus!=null){
			
			timerSynchroStatus.schedule(new TimerTask() {
				
				@Override
				public void run() {
					TimerSynchroStatusDelayMethod();
				}

				
			}, timerSynchroStatusDelay);
		}
	}
	
	/**
	 * The Timer runs its tasks on its own thread, so the round is handed to the UI thread.
	 */
	private void TimerSynchroStatusDelayMethod() {
		main.runOnUiThread(new TimerSynchroStatusDelayTask());
	}

	private class TimerSynchroStatusDelayTask implements Runnable{
		@Override
		public void run() {
			synchroLevels();
		}
	}
	
	/**
	 * Merges the server status, a JSON array with one object per level, into UserManager. Each
	 * field is parsed from its string value, and a missing field stays -1.
	 */
	private void mergeData() {
		JSONArray currentStatusJson;
		try {
			// A malformed array ends the merge silently, keeping the entries already merged.
			currentStatusJson = new JSONArray(currentStatus);
			for(int i=0;i<currentStatusJson.length();i++){
				int serverServed = -1;
				int serverLevel = -1;
				int serverHappyness = -1;
				int serverHScore = -1;
				
				JSONObject levelJson = currentStatusJson.getJSONObject(i);
				JSONArray nameArray = levelJson.names();
				JSONArray valueArray = levelJson.toJSONArray(nameArray);
				
				for (int j = 0; j < nameArray.length(); j++) {
					if ("served".equals(nameArray.getString(j))) {
						serverServed = Integer.parseInt(valueArray.getString(j));
					}else if ("level".equals(nameArray.getString(j))) {
						serverLevel = Integer.parseInt(valueArray.getString(j));
					}else if ("happyness".equals(nameArray.getString(j))) {
						serverHappyness = Integer.parseInt(valueArray.getString(j));
					}else if ("hscore".equals(nameArray.getString(j))) {
						serverHScore = Integer.parseInt(valueArray.getString(j));
					}
				}
				
				UserManager um = UserManager.getInstance();
				// A level not completed locally takes the server values outright. A completed one
				// takes them only when both the high score and the happiness are at least the
				// local ones. Example: local 150 with happiness 2 against server 160 with
				// happiness 1 keeps the local record.
				if(!um.isLevelCompleted(serverLevel)){
					um.setLevelInfo(serverLevel, serverServed, serverHappyness, serverHScore);
					if(serverLevel>um.getLastLevelCompleted())
						um.setLastLevelCompleted(serverLevel);
					
					if(serverLevel>0){
						updateSblocchi(serverLevel);
					} 
				}else{
					int oldRank = um.getHappyness(serverLevel);
					int rank = serverHappyness;
					
					if(serverHScore>=um.getHighScore(serverLevel) && rank>=oldRank){
						um.setLevelInfo(serverLevel, serverServed, serverHappyness, serverHScore);
						if(serverLevel>um.getLastLevelCompleted())
							um.setLastLevelCompleted(serverLevel);
						
						if(serverLevel>0){
							updateSblocchi(serverLevel);
						} 
					}

				}
				
				// Pauses 100 ms between entries; an interruption only ends that pause.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		} catch (JSONException e1) {
		}
		
	}
	
	/**
	 * Compares level levelNumber with level levelNumber − 1, so levelNumber must be at least 1.
	 * Only the first new ingredient is marked seen. If there is none, all new bonuses are marked,
	 * or failing that all new malus, but only when their first entry is still unseen.
	 */
	private void updateSblocchi(int levelNumber){
		UserManager um = UserManager.getInstance();
		LevelLoader levelLoader = LevelLoader.getInstance();
		HashMap<ComponentType, Boolean> newIngredients;
		ArrayList<ComponentType> newMalus;
		ArrayList<ComponentType> newBonus;
		
		
		GameLevel level = levelLoader.loadLevel(levelNumber);
		GameLevel previousLevel = levelLoader.loadLevel(levelNumber-1);
		

		newIngredients = NewIngredientsComparator.compareLevels(level, previousLevel);
		if(!newIngredients.isEmpty()){
			Iterator<ComponentType> iteratore = newIngredients.keySet().iterator();
			// The key set's iteration order decides which ingredient counts as the first.
			ComponentType ct = iteratore.next();
			if(!um.getNewIngredientSeen(ct.getName())){
				um.setNewIngredientSeen(ct.getName(), true);
			}
		}else{
			newBonus = NewIngredientsComparator.compareLevelsBonus(level, previousLevel);
			if(newBonus.size()>0){
				ComponentType ct = newBonus.iterator().next();
				if(!um.getNewIngredientSeen(ct.getName())){
					for(ComponentType currentType : newBonus){
						um.setNewIngredientSeen(currentType.getName(), true);
					}
				}				
			}else{
				newMalus = NewIngredientsComparator.compareLevelsMalus(level, previousLevel);
				if(newMalus.size()>0){
					ComponentType ct = newMalus.iterator().next();
					if(!um.getNewIngredientSeen(ct.getName())){
						for(ComponentType currentType : newMalus){
							um.setNewIngredientSeen(currentType.getName(), true);
						}
					}
				}

			}
		}
	}
	
	/**
	 * Requests the best-friends data when online, and otherwise retries later. onDataChanged for
	 * BESTFRIENDS schedules the next request, so it repeats every timerSynchroFriendsDelay.
	 */
	private void synchroFriends() {
		main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				if(!Utility.isConnected(main.getApplicationContext())){
					startTimerSynchroFriends();
				}else{
				
					try {
						SocialManagerWrapper.getInstance().getSocialManager().updateData(DataType.BESTFRIENDS);
					} catch (SocialLibraryNotInitException e) {	
					}
				}
			}
		});
	}

	/**
	 * Uses the same single-shot scheduling as the status timer.
	 */
	private void startTimerSynchroFriends() {
		if(timerSynchroFriends!=null){
			
			timerSynchroFriends.schedule(new TimerTask() {
				@Override
				public void run() {
					TimerSynchroFriendsDelayMethod();
				}
				
			}, timerSynchroFriendsDelay);
		}
	}
	
	private void TimerSynchroFriendsDelayMethod() {
		main.runOnUiThread(new TimerSynchroFriendsDelayTask());
	}

	private class TimerSynchroFriendsDelayTask implements Runnable{
		@Override
		public void run() {
			synchroFriends();
		}
	}

	@Override
	public void onLoginCompleted(Result result, SocialLibraryError error) {
		// On success, the cached status is emptied, the delays are read, the status is requested
		// and the success dialog is posted to the UI thread. The sync loops start from
		// onDataChanged once the status arrives.
		if (result == Result.ACK) {
			currentStatus = new String();				

					timerSynchroStatusDelay = Utility.getConfInt(main, "timer_synchro_status_delay", 60000);
					timerSynchroFriendsDelay = Utility.getConfInt(main, "timer_synchro_friends_delay", 60000);
					
					// A repeated login replaces the timers; the earlier ones are stopped once the new
					// ones are in place, since the sync loops may schedule from other threads.
					Timer oldStatus = timerSynchroStatus, oldFriends = timerSynchroFriends;
					timerSynchroStatus = new Timer();
					timerSynchroFriends = new Timer();
					if (oldStatus != null) {
						oldStatus.cancel();
						oldFriends.cancel();
					}
					                      
					try {
						SocialManagerWrapper.getInstance().getSocialManager().updateData(DataType.STATUS);
					} catch (SocialLibraryNotInitException e) {	
					}
					
					main.runOnUiThread(new Runnable() {
						@Override
						public void run() {	
							showLoginSuccessDialog();
						}
					});
				} else if (result == Result.NACK) {
					// On failure, a no-network dialog is shown when offline, and both menus offer
					// login again.
					if (!Utility.isConnected(main.getApplicationContext())) {
						Utility.viewNoNetworkDialog(main);
					}
										
					if (menu != null) {
						menu.showLoginButton();
					}
					
					if (levelsMenu != null) {
						levelsMenu.showLoginButton();
					}
				}
	}

	@Override
	public void onLogoutCompleted(Result result, SocialLibraryError error) {
		if(menu!=null){
			menu.showLoginButton();
		}
	}

	@Override
	public void onDataChanged(Result result, DataType dataChanged, SocialLibraryError error) {
		// An invalid-user failure triggers a new login on the UI thread. A status update switches
		// the menus to logged-in buttons and, on success, merges the server data and starts both
		// sync loops.
		if (result == Result.NACK && error != null && "Invalid user".equals(error.getMessage())) {
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						SocialManagerWrapper.getInstance().getSocialManager().login();
					} catch (SocialLibraryNotInitException e) {	
					}
				}
			});
		}else if (dataChanged == DataType.STATUS) {
			if(menu!=null){
				menu.showLogoutButton();
			}
			
			if(levelsMenu!=null){
				levelsMenu.showInviteFriendsButton();
			}

			if (result == Result.ACK) {
				SocialManager sm = SocialManagerWrapper.getInstance().getSocialManager();
				try {
					currentStatus = sm.getStatus();
				} catch (SocialLibraryNotInitException e) {
				}
				mergeData();
				synchroLevels();
				synchroFriends();
			}
		} else if (dataChanged == DataType.BESTFRIENDS) {
			startTimerSynchroFriends();
		}
	}

	@Override
	public void onStatusCompleted(Result result, SocialLibraryError error) {
		// Success deletes the uploaded row and uploads the next one. An invalid user triggers a
		// new login, and any other failure retries after the delay.
		if (result == Result.ACK) {
			DatabaseManager.getInstance(main.getApplicationContext()).deleteOneLevel(currentSynchroStatus);
			synchroLevels();
		} else if (result == Result.NACK) {
			if (error != null && "Invalid user".equals(error.getMessage())) {
				main.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							SocialManagerWrapper.getInstance().getSocialManager().login();
						} catch (SocialLibraryNotInitException e) {			
						}
					}
				});
			} else {
				main.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startTimerSynchroStatus();
					}
				});
			}
		}
	}	

	@Override
	public void onInviteFriendsCompleted(Result result,	SocialLibraryError error, ArrayList<String> extra) {
		
	}

	@Override
	public void onPingCompleted(Result result, SocialLibraryError error) {
		
	}

	@Override
	public void onSendGiftCompleted(Result result, SocialLibraryError error) {

	}

	@Override
	public void onGiftReceivedCompleted(Result result, SocialLibraryError error) {
		
	}

	@Override
	public boolean onBackPressed() {
		if (worldStatus == STATUS_PLAYING) {
			worldStatus = STATUS_PAUSE;
		}
		
		return true;
	}

	@Override
	public void purchaseSuccess(String id) {
		// Sets both the live booster and the stored count to the pack size of the matched product.
		if ("5_boosters".equals(id)) {
			booster.setNumber(5);
			UserManager.getInstance().setBoosters(main, 5);
		}
		else if ("10_boosters".equals(id)) {
			booster.setNumber(10);
			UserManager.getInstance().setBoosters(main, 10);
		}
	}

	@Override
	public void purchaseError() {
	}
}
