/*
 * Hosts the game on one fullscreen screen. onCreate builds the World, attaches the GL game view to
 * it, then sets up users, sounds, background music, social features, in-app billing and the menu,
 * which becomes the back-press listener. The lifecycle callbacks pause and resume the first game
 * view and whichever music track is flagged as playing, and they forward events to the social
 * manager and billing. An interstitial ad is loaded at start and reloaded whenever it is
 * dismissed. Banner visibility is switched on the UI thread for callers on other threads.
 */
package com.melberen.pizza;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.melberen.christmaslegend.R;
import com.melberen.iapplibrary.IAppActivity;
import com.melberen.iappsociallibrary.SocialManager;
import com.melberen.iappsociallibrary.utils.SocialLibraryNotInitException;
import com.melberen.inapp.IabManager;
import com.melberen.pizza.managers.SocialManagerWrapper;
import com.melberen.pizza.managers.SoundManager;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.managers.enums.ComponentType;
import com.melberen.pizza.menu.Menu;
import com.melberen.pizza.utility.media.MediaPlayerUtility;

import it.valdatra.restartengine.GeView;

public class MainActivity extends IAppActivity implements AdListener{
	private World world;
	private InterstitialAd interstitial;
	
	 /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        if(!"com.melberen.christmaslegend".equals(getApplicationContext().getPackageName())){
    		// exit if the package has been renamed
        	System.exit(0);	
        }
        
        // create the interstitial ad and load a request
        interstitial = new InterstitialAd(this, getString(R.string.adUnitId));
        // Loading starts now so showInterstitial can find an ad ready later.
        interstitial.loadAd(new AdRequest());
		interstitial.setAdListener(this);
        
        // The World must exist before the game view, music, social manager, billing and menu, all
        // of which are handed to it or stored in it.
        world = new World(getApplicationContext(),this);
       
        setContentView(R.layout.main);
        
        //set up the gameview
        GeView gv = findViewById(R.id.gameViewGL);
        // onPause and onResume act only on the first view in the World's list, which is this one.
        world.addGeView(gv);
        gv.setFont("MrBubbleFont.ttf");

        //init userManager
        UserManager.getInstance(getApplicationContext());
        
        //init sounds
        SoundManager soundManager = SoundManager.getInstance();
        // Only sets up the sound system here; SoundLoaderTask loads the sound data on a background
        // thread so onCreate is not blocked.
        soundManager.initSounds(this);
      
        (new SoundLoaderTask()).execute();
        
        createBgrGameMusic();
        // Status 1 marks the track that onPause stops and onResume restarts, so the menu loop
        // plays and the game loop stays idle at start.
        world.setMusicStatusMenu((short)1);
        world.setMusicStatusPlay((short)0);

         
        //Social Manager
        SocialManagerWrapper.getInstance().setSocialManager(new SocialManager(savedInstanceState, this, world));

        //inapp billing
        String[] products = {"5_boosters", "10_boosters"};
        String key = "YOUR_BASE64_PUBLIC_KEY";
       
        // Product ids listed here are the items billing is set up for.
        IabManager.getInstance().initInApp(this, world, key, products);
       
        //init menu and start displaying it
        Menu menu = new Menu(gv, this);
        menu.show();
        // The menu serves both as the World's menu and as the handler that onBackPressed reaches
        // through world.backPressed().
        world.setMenu(menu);
        getWorld().setBackListener(menu);
        
        // volume keys control the music stream
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	
    	
    	// mark these ingredients as already seen
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.candela_00.getName(), true);
    	
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.OMBRELLINO_00.getName(), true);
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.OMBRELLINO_01.getName(), true);
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.OMBRELLINO_02.getName(), true);
    	
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.tomato.getName(), true);
    	
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.A2.getName(), true);
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.A1.getName(), true);
    	UserManager.getInstance().setNewIngredientSeen(ComponentType.B1.getName(), true);

    }


	/**
	 * Creates each looping track only while the World holds none, so calling this again keeps
	 * existing players. MediaPlayer.create returns null on failure; that null is still stored, so
	 * a later call tries again.
	 */
	private void createBgrGameMusic() {
		MediaPlayer music;
		
		if (world.getBgrGameMusicMenu() == null) {
    		music = MediaPlayer.create(getApplicationContext(), R.raw.menu_loop);
    		world.setBgrGameMusicMenu(music);
    		if (music != null) {
    			music.setLooping(true);
    		}
    	}
        
        if (world.getBgrGameMusicPlay() == null) {
	        music = MediaPlayer.create(getApplicationContext(), R.raw.game_loop);
	        world.setBgrGameMusicPlay(music);
	        if (music != null) {
	        	music.setLooping(true);
	        }		
        }
	}
    
    
    @Override
	protected void onPause() {
		
		if (world != null && world.getGvList().size() > 0) {
			GeView mainView = world.getGvList().get(0);
			mainView.onPause();
		}
		
		// Only tracks flagged with status 1 are stopped, which matches the ones onResume restarts.
		if (world.getMusicStatusMenu() == 1) {
			MediaPlayerUtility.stop(world.getBgrGameMusicMenu());
		}
		
		if (world.getMusicStatusPlay() == 1) {
			MediaPlayerUtility.stop(world.getBgrGameMusicPlay());
		}
		
		// If the social library was never set up, the exception is swallowed so the activity still
		// pauses normally.
		try {
			SocialManagerWrapper.getInstance().getSocialManager().onPause();
		}
		catch(SocialLibraryNotInitException ex) {}

		super.onPause();
	}

	@Override
	protected void onResume() {
		
		if (world != null && world.getGvList().size() > 0) {
			GeView mainView = world.getGvList().get(0);
			mainView.onResume();
		}
		
		if (world.getMusicStatusMenu() == 1) {
			MediaPlayerUtility.start(world.getBgrGameMusicMenu());
		}
		
		if (world.getMusicStatusPlay() == 1) {
			MediaPlayerUtility.start(world.getBgrGameMusicPlay());
		}
		
		try {
			SocialManagerWrapper.getInstance().getSocialManager().onResume();
		}
		catch(SocialLibraryNotInitException ex) {}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		try {
			SocialManagerWrapper.getInstance().getSocialManager().onDestroy();
		}
		catch(SocialLibraryNotInitException ex) {}

		
		super.onDestroy();
	}
	
	public World getWorld() {
		return world;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	  try {
		SocialManagerWrapper.getInstance().getSocialManager().onSaveInstanceState(outState);
	  }
	  catch(SocialLibraryNotInitException ex) {}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When billing consumes the result, the superclass never sees it; the social manager
		// receives every result either way.
		if (world == null || 
				!IabManager.getInstance().manageActivityResult(requestCode, resultCode, data)) {
	
			super.onActivityResult(requestCode, resultCode, data);
		}
		try {
			SocialManagerWrapper.getInstance().getSocialManager().onActivityResult(requestCode, resultCode, data);
		}
		catch(SocialLibraryNotInitException ex) {}
	}

	/**
	 * Runnable that sets one AdView's visibility; it is posted to the UI thread because views may
	 * only change there. A missing view id is ignored.
	 */
	private class AdVisibilityManager implements Runnable {
		private int viewId;
		private int visibility;
		
		public AdVisibilityManager(int viewId, int visibility) {
			this.viewId = viewId;
			this.visibility = visibility;
		}
		
		@Override
		public void run() {
			AdView adView = findViewById(viewId);
			
			if (adView != null) {
				adView.setVisibility(visibility);
			}
		}
		
	}
	
	public void showAds(int viewId) {		
		runOnUiThread(new AdVisibilityManager(viewId, AdView.VISIBLE));
	}
	
	public void hideAds(int viewId) {
		// INVISIBLE hides the banner but keeps its layout space, so the screen does not reflow.
		runOnUiThread(new AdVisibilityManager(viewId, AdView.INVISIBLE));
	}

	public void showInterstitial() {
		
		// Nothing is shown until an ad has loaded.
		if (interstitial != null && interstitial.isReady()) {
	    	interstitial.show();
		}
	}
	
    public void trackPage(String globalAreaId) {
        trackPageView(globalAreaId);
    }
    
    @Override
	public void onBackPressed() {
		// backPressed returning true means the game handled the key; otherwise the default back
		// action runs.
		if (world == null || !world.backPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void checkRate() {
		super.checkRate();
	}

	@Override
	public void onDismissScreen(Ad ad) {
		if (ad == interstitial) {
			// A fresh request after each dismissal means the next showInterstitial call has an ad
			// to show.
			interstitial.loadAd(new AdRequest());
		}
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	
	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {

		
	}
	
	/**
	 * Loads the sound data off the UI thread once initSounds has run; nothing is signalled when
	 * loading ends.
	 */
	private class SoundLoaderTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			SoundManager.getInstance().loadSounds();
	        
			return null;
		}
		
	}
}
