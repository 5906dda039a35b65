/*
 * Builds and runs the level-selection screen for one set of 35 levels. show() switches to the menu
 * music and builds the background, grid, summary panel and play button (the first three are
 * tracked in menuGovList). It then preselects a level and overlays friends' avatars and scores
 * parsed from their JSON status. Leaving the screen goes through a curtain: openCurtain records
 * nothing itself but relies on the action field set just before it, and passes this object to the
 * curtain's vertex-adding animation. call() reacts when the curtain is the reported object.
 * closeCurtain then clears the scene and, by action, shows an ingredient or malus intro, starts
 * the level, or returns to the level-sets menu.
 */
package com.melberen.pizza.menu;

import android.graphics.Bitmap;

import com.melberen.christmaslegend.R;
import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.utils.ImageUtils;
import com.melberen.iappsociallibrary.utils.SocialLibraryNotInitException;
import com.melberen.pizza.MainActivity;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.game.graphic.LevelSelectedGov;
import com.melberen.pizza.game.graphic.LevelsGridGov;
import com.melberen.pizza.game.graphic.PizzaStretchAnimation;
import com.melberen.pizza.game.logic.GameLevel;
import com.melberen.pizza.game.logic.LevelSet;
import com.melberen.pizza.game.logic.LevelSetLevel;
import com.melberen.pizza.interfaces.BackListener;
import com.melberen.pizza.managers.LevelLoader;
import com.melberen.pizza.managers.NewIngredientsComparator;
import com.melberen.pizza.managers.SocialManagerWrapper;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.utility.media.MediaPlayerUtility;

import it.valdatra.restartengine.GeLabel;
import it.valdatra.restartengine.GeObject;
import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeAddVertexAnimation;
import it.valdatra.restartengine.animations.GeRemoveVertexAnimation;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.interfaces.GeObjectChangesListener;
import it.valdatra.restartengine.objects.GeBackground;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelsMenu extends GeObject implements GeCallable, BackListener{
	private LevelSelectedGov lsg;
	private LevelSet levelSet;
	/**
	 * Position and size of the selected-level summary panel; the grid and play button below use
	 * the same coordinate space.
	 */
	private static final float summaryPosX = 0.450f;
	private static final float summaryPosY = -0.344f;
	private static final float summaryWidth = 0.50f;
	private static final float summaryHeight = 1.344f;
	private static final float gridPosX = -0.95f;
	private static final float gridPosY = -0.644f; 
	private static final float gridWidth = 1.35f;
	private static final float gridHeight = 1.644f; 
	private static final float btnPlayX = 0.525f;
	private static final float btnPlayY = -0.634f;
	private static final float btnPlayWidth = 0.350f;
	private static final float btnPlayHeight = 0.29f;
	private MainActivity main;
	private List<GeObjectView>menuGovList;
	private GeView gv;
	/**
	 * Chooses where the curtain leads once closed: 1 plays the selected level, 0 returns to the
	 * level-sets menu; it is set before each openCurtain call.
	 */
	private int action;
	private PizzaButton playBtn;
	private GePolygon curtain;
	/**
	 * Shuffled best friends, or null when the social library is not initialised, in which case
	 * makeFriends does nothing.
	 */
	private Vector<Friend> friends;

	public LevelsMenu(GeView gv, MainActivity main){
		this.main = main;
		this.gv = gv;
		menuGovList = new LinkedList<GeObjectView>();
	}
	
	/**
	 * Re-shows the last set given to show(LevelSet); levelSet is null until that overload has run
	 * once.
	 */
	public void show(){
		show(levelSet);
	}
	public void show(LevelSet levelSet){
		this.levelSet = levelSet;
		// Music status flags use 1 for playing and 0 for stopped; the menu track starts only if it
		// is not already flagged as playing and the user has audio on.
		if(main.getWorld().getMusicStatusMenu() != 1 && UserManager.getInstance().isAudio()){
			MediaPlayerUtility.start(main.getWorld().getBgrGameMusicMenu());
			main.getWorld().setMusicStatusMenu((short)1);
		}
		if(main.getWorld().getMusicStatusPlay() == 1){
			MediaPlayerUtility.stop(main.getWorld().getBgrGameMusicPlay());
			main.getWorld().setMusicStatusPlay((short)0);
		}
		makeBackground(gv);
		makeGrid(gv);
		makeLevelSelectedSummary(gv);
		makePlayButton(gv);
		// Each set covers global levels idx*35 to idx*35+34. Example: last completed 40 gives next
		// 41; set 1 covers 35..69, so slot 6 is selected; otherwise slot 34 is tried. This must
		// follow makeGrid and makePlayButton, because setSelected reads the levels and playBtn
		// they create.
		int nextLevel = UserManager.getInstance().getLastLevelCompleted()+1;
		if(nextLevel >= levelSet.getIdx()*35 && nextLevel < (levelSet.getIdx()+1)*35)
			setSelected(levelSet.getLevelAtIndex(UserManager.getInstance().getLastLevelCompleted()+1 - levelSet.getIdx()*35));
		else
			setSelected(levelSet.getLevelAtIndex(35-1));
		
		try {
			// The shuffle decides which friend's data is applied last when several friends report
			// the same level.
			friends = SocialManagerWrapper.getInstance().getSocialManager().getBestFriends();
			Collections.shuffle(friends);
		} catch (SocialLibraryNotInitException e) {
			friends = null;
		}
		makeFriends(gv);
		
		// Refreshes listening views so they reflect the selection and the friend data just
		// applied.
		for(GeObjectView gov : levelSet.getGovList())
			if(gov instanceof GeObjectChangesListener)
				((GeObjectChangesListener)gov).update();
	}

	/**
	 * lsg is null until show() has built the summary, so earlier calls do nothing.
	 */
	public void showLoginButton(){
		if(lsg != null)
			lsg.showLoginButton();
	}
	
	public void showInviteFriendsButton(){
		if(lsg != null)
			lsg.showInviteFriendsButton();
	}
	
	private void makeFriends(GeView gv) {
		if(friends != null){
			for(Friend f : friends){		
				try {
					// A status is a JSON array of objects whose "level", "hscore" and "best"
					// values are read as strings and parsed to ints; absent keys leave -1 and
					// other keys are ignored.
					JSONArray statusJson = new JSONArray(f.getStatus());
	    			for(int i=0; i<statusJson.length(); i++){
	    				int level = -1;
	    				int hscore = -1;
	    				int best = -1;    				
	    				JSONObject levelJson = statusJson.getJSONObject(i);
	    				JSONArray nameArray = levelJson.names();
	    				// toJSONArray with the names array yields values in the same order, so
	    				// index j pairs each key with its value.
	    				JSONArray valueArray = levelJson.toJSONArray(nameArray);
	    				for(int j=0; j<nameArray.length(); j++){
		    				if("level".equals(nameArray.getString(j)))
		    					level = Integer.parseInt(valueArray.getString(j));
		    				else if("hscore".equals(nameArray.getString(j)))
		    					hscore = Integer.parseInt(valueArray.getString(j));
		    				else if("best".equals(nameArray.getString(j)))
		    					best = Integer.parseInt(valueArray.getString(j));
		    			}
	    				// Drops entries for other sets, including a missing level that stayed -1.
	    				if(level < levelSet.getIdx()*35 || level >= (levelSet.getIdx()+1)*35) 
	    					continue;
	    				// best == 1 sets the friend score and the primary avatar; any other value
	    				// sets only the secondary avatar. Both avatars are scaled to 32x32.
	    				if(best == 1){
	    					LevelSetLevel lsl = levelSet.getLevelAtIndex(level - levelSet.getIdx()*35);
	    					lsl.setFriendScore(hscore);
	    					lsl.setImageBitmap(Bitmap.createScaledBitmap(ImageUtils.decodeToImage(f.getImage()), 32, 32, true));
	    				}
	    				else{
	    					LevelSetLevel lsl = levelSet.getLevelAtIndex(level - levelSet.getIdx()*35);
	    					lsl.setImageBitmap2(Bitmap.createScaledBitmap(ImageUtils.decodeToImage(f.getImage()), 32, 32, true));
	    				}
	    			}
				} catch (JSONException e) {
					// A malformed status abandons the rest of that friend's entries; entries
					// already applied stay on their levels.
					continue;
				}
			}
		}
		
	}

	private void makePlayButton(GeView gv) {
		float origin[] = {0f, 0f, 0f};
		GeLabel playLbl = new GeLabel(gv.getContext().getString(R.string.play_btn), origin, GraphicConstants.white);
		// The button gets this object as its callback; call() recognises it by comparing the
		// tapped view's parent with playBtn.
		playBtn = new PizzaButton(gv, this, btnPlayX, btnPlayY, btnPlayWidth, btnPlayHeight);
		GeSquare btnGov = playBtn.getBtnGov();
		btnGov.setColor(GraphicConstants.white);
		btnGov.addLabel(playLbl);
		btnGov.setTextureResource(gv.getContext(), R.drawable.button);
		PizzaStretchAnimation psa = new PizzaStretchAnimation(btnGov,GraphicConstants.playBouncingAnimation
				, 180, true);
		btnGov.addToAnimationList(psa);			
	}

	private void makeBackground(GeView gv) {
		GeBackground bg = new GeBackground(gv, R.drawable.background_levels_menu);
		menuGovList.add(bg);
	}

	private void makeGrid(GeView gv) {
		UserManager um = UserManager.getInstance();
		for(int i=0; i<35; i++){
			// Example: set 2, slot 5 gives global level 75, displayed as number 76. Only global
			// level last+1 is marked next, and every level up to last is marked solved.
			int globalLvlNum = levelSet.getIdx()*35+i;
			LevelSetLevel lsl = new LevelSetLevel();
			lsl.setNext(globalLvlNum == um.getLastLevelCompleted()+1);
			lsl.setSolved(globalLvlNum <= um.getLastLevelCompleted());
			lsl.setNumber(globalLvlNum+1);
			lsl.setPositionInSet(i);
			lsl.setRank(um.getHappyness(globalLvlNum));
			lsl.setServed(um.getNOrderServed(globalLvlNum));
			lsl.setHscore(um.getHighScore(globalLvlNum));
			levelSet.addLevel(lsl);
		}
		menuGovList.add(new LevelsGridGov(gv, levelSet, this, gridPosX, gridPosY, gridWidth, gridHeight));
	}

	private void makeLevelSelectedSummary(GeView gv) {
		lsg = new LevelSelectedGov(gv, levelSet, summaryPosX, summaryPosY, summaryWidth, summaryHeight);
		lsg.setMainActivity(main);
		menuGovList.add(lsg);
	}

	//callback
	public void closeCurtain(){
		// The current scene is emptied before the next screen or level is built.
		menuGovList.clear();
		gv.clearGeObjectViewList();
		if(action == 1){
			boolean loadLevel = true;
			// Global level 0 has no previous level to compare with, so it always loads directly.
			int globalLevelN = levelSet.getLevelSelected() + levelSet.getIdx()*35;
			if(globalLevelN > 0){
				LevelLoader loader = LevelLoader.getInstance();
				GameLevel selectedLevel = loader.loadLevel(globalLevelN);
				GameLevel previousLevel = loader.loadLevel(globalLevelN - 1);
				HashMap<ComponentType, Boolean> newIngredients =  NewIngredientsComparator.compareLevels(selectedLevel,previousLevel);
				// Intros are checked in priority order: new ingredients, then bonus, then malus,
				// and only the first item of the first non-empty kind is shown. For ingredients
				// only that one item is marked seen, while bonus and malus mark every new item.
				// HashMap order is unspecified, so which ingredient appears first is not fixed.
				if(!newIngredients.isEmpty()){
					ComponentType ct = newIngredients.keySet().iterator().next();
					if(!UserManager.getInstance().getNewIngredientSeen(ct.getName())){
						(new NewIngredientsMenu(gv, main.getWorld())).show(ct, globalLevelN);
						loadLevel = false;
						UserManager.getInstance().setNewIngredientSeen(ct.getName(), true);
					}
				}
				else {
					ArrayList<ComponentType> newBonus = NewIngredientsComparator.compareLevelsBonus(selectedLevel,previousLevel);
					if(newBonus.size() > 0)
					{			
						ComponentType ct = newBonus.iterator().next();
						if(!UserManager.getInstance().getNewIngredientSeen(ct.getName())){
							(new NewIngredientsMenu(gv, main.getWorld())).show(ct, globalLevelN);
							loadLevel = false;
							
							for(ComponentType currentType: newBonus) {
								UserManager.getInstance().setNewIngredientSeen(currentType.getName(), true);
							}
							
						}
					}
					else {
						
						ArrayList<ComponentType> newMalus = NewIngredientsComparator.compareLevelsMalus(selectedLevel,previousLevel);
						if(newMalus.size() > 0)
						{			
							ComponentType ct = newMalus.iterator().next();
							if(!UserManager.getInstance().getNewIngredientSeen(ct.getName())){
								NewMalusMenu newMalusMenu = new NewMalusMenu(gv, main.getWorld());
								newMalusMenu.show(ct, globalLevelN);
								// Unlike the ingredient intro, the malus menu is also handed to
								// the world.
								main.getWorld().setNewMalusMenu(newMalusMenu);
								loadLevel = false;
								
								for(ComponentType currentType: newMalus) {
									UserManager.getInstance().setNewIngredientSeen(currentType.getName(), true);
								}
								
							}
						}
					}
				}

			}
			// When an intro was shown the level is not started here, but the timer reset flag is
			// set in either case.
			if(loadLevel){
				main.getWorld().startLevel(globalLevelN);			
				main.getWorld().setBackListener(main.getWorld());
				main.getWorld().setQuickSnack(false);
			}
			main.getWorld().setResetTimer(true);
		}else if(action == 0){
			main.getWorld().getLevelsSetsMenu().show();
			main.getWorld().setBackListener(main.getWorld().getLevelsSetsMenu());
		}
		// A fresh curtain with a vertex-removing animation covers the rebuilt scene and uncovers
		// it as vertices are removed.
		curtain = new GePolygon(gv, 0.0f, 0.0f, 2.0f*gv.getCamera().getCameraHeight(), 40);
		curtain.setPositionZ(gv.getCamera().getNearPlaneZ());
		GeRemoveVertexAnimation grva = new GeRemoveVertexAnimation(curtain, 1, 0);
		curtain.addToAnimationList(grva);		
	}
	
	private void openCurtain(){
    	// The curtain spans twice the camera height and sits at the near plane so it draws over
    	// everything; back handling is switched off while it closes.
    	curtain = new GePolygon(gv, 0f, 0f, 2.0f*gv.getCamera().getCameraHeight(), 40);
    	curtain.setPositionZ(gv.getCamera().getNearPlaneZ());
    	GeAddVertexAnimation gava = new GeAddVertexAnimation(curtain, this, 1,42);
    	curtain.addToAnimationList(gava);	
		main.getWorld().setBackListener(null);
	}	
	
	public void setSelected(LevelSetLevel selected){
		// Locked levels are ignored: the selection and play button stay unchanged. Inside this
		// branch the visibility and enable arguments are always true.
		if(selected.isNext() || selected.isSolved()){
			levelSet.setLevelSelected(selected.getPositionInSet());
			for(GeObjectView gov : levelSet.getGovList())
				if(gov instanceof GeObjectChangesListener)
					((GeObjectChangesListener)gov).update();
			GeSquare btnGov = playBtn.getBtnGov();
			btnGov.setVisible((selected.isNext() || selected.isSolved()));
			playBtn.setEnable((selected.isNext() || selected.isSolved()));
		}
		
	}
	
	@Override
	public boolean onBackPressed() {
		// Stops any reveal animation still running before closing the curtain again.
		gv.clearAnimations(GeRemoveVertexAnimation.class);
		action = 0;
		openCurtain();
		return true;
	}
	
	/**
	 * Performs the same switch as a play-button tap without needing the tap: menu music off, game
	 * music on if audio is enabled, ads hidden, then the curtain closes toward play.
	 */
	public void directPlay(){
		if(main.getWorld().getMusicStatusMenu() == 1){
			MediaPlayerUtility.stop(main.getWorld().getBgrGameMusicMenu());
			main.getWorld().setMusicStatusMenu((short)0);
		}
		if(main.getWorld().getMusicStatusPlay() == 0 && UserManager.getInstance().isAudio()){
			MediaPlayerUtility.start(main.getWorld().getBgrGameMusicPlay());
			main.getWorld().setMusicStatusPlay((short)1);
		}
		main.hideAds(R.id.adView);
		action = 1;
		openCurtain();
	}
	
	@Override
	public void call(GeObjectView gov) {
		if(gov.getParent() == playBtn){
			if(main.getWorld().getMusicStatusMenu() == 1){
				MediaPlayerUtility.stop(main.getWorld().getBgrGameMusicMenu());
				main.getWorld().setMusicStatusMenu((short)0);
			}
			if(main.getWorld().getMusicStatusPlay() == 0 && UserManager.getInstance().isAudio()){
				MediaPlayerUtility.start(main.getWorld().getBgrGameMusicPlay());
				main.getWorld().setMusicStatusPlay((short)1);
			}
			action = 1;
			openCurtain();
			main.hideAds(R.id.adView);
		}else if(gov.getParent() instanceof PizzaButton){
			action = 0;
			openCurtain();
		}
		else if(gov == curtain){ 
			if(action == 1) {
				int globalLevelN = levelSet.getLevelSelected() + levelSet.getIdx()*35;
				// An interstitial appears before every tenth level: for set 0, slot 9 gives (9+1)
				// % 10 == 0, that is displayed level 10.
				if((globalLevelN+1) % 10 == 0){
					main.showInterstitial();
				}
			}
			// The closed curtain is reported as a queued user event aimed at this menu, so the
			// world processes it later instead of inside the animation callback.
			GeUserEvent gue = new GeUserEvent();
			gue.setContext(main.getApplicationContext());
			gue.setSource(gv);
			gue.setTouched(curtain);
			gue.setTarget(this);
			main.getWorld().enqueueEvent(gue);
		}
		
	}
}
