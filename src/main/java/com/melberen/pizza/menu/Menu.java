/*
 * Drives the title screen: background music, title art and a three-button form for level sets,
 * quick snack and a Facebook login/logout toggle. show() must run first, because every Facebook
 * helper reaches the third button through form. Pressing button 0 or 1 stores its index in act and
 * starts a growing curtain whose callback is this menu. When the curtain comes back to call(), act
 * chooses between a user event targeted here and an auto event. closeCurtain() and
 * closeCurtainQuickSnack() tear the screen down under a shrinking curtain and hand off to the
 * LevelsSetsMenu or a random level.
 */
package com.melberen.pizza.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melberen.christmaslegend.R;
import com.melberen.iappsociallibrary.SocialManager;
import com.melberen.iappsociallibrary.logic.UserInfo;
import com.melberen.iappsociallibrary.utils.SocialLibraryNotInitException;
import com.melberen.pizza.MainActivity;
import com.melberen.pizza.constants.GraphicConstants;
import com.melberen.pizza.interfaces.BackListener;
import com.melberen.pizza.managers.SocialManagerWrapper;
import com.melberen.pizza.managers.UserManager;
import com.melberen.pizza.utility.Utility;
import com.melberen.pizza.utility.media.MediaPlayerUtility;

import it.valdatra.restartengine.GeObjectView;
import it.valdatra.restartengine.GeView;
import it.valdatra.restartengine.animations.GeAddVertexAnimation;
import it.valdatra.restartengine.animations.GeRemoveVertexAnimation;
import it.valdatra.restartengine.events.GeAutoEvent;
import it.valdatra.restartengine.events.GeUserEvent;
import it.valdatra.restartengine.figure.GePolygon;
import it.valdatra.restartengine.figure.GeSquare;
import it.valdatra.restartengine.interfaces.GeCallable;
import it.valdatra.restartengine.objects.GeButton;

import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Menu extends BackgroundedMenu implements GeCallable, BackListener {
	

	// -------------------- MEMBERS ------------------------------------

    private MainActivity main;
	/**
	 * Index of the last form button pressed, read when the curtain comes back to call(). It is -1
	 * when the pressed PizzaButton is not in the form.
	 */
	private int	act;
	private MenuForm form;				// Set menu form
	private GeView gv;					// Graphic view

	private GePolygon curtain = null;	// Curtain texture object to play the level
	/**
	 * Changed only by showLogoutButton() and showLoginButton(); call() reads it to choose between
	 * login and logout.
	 */
	private boolean fbLogged  = false;  // Is the user logged to facebook?
	/**
	 * Cleared at the end of the first show(), so only that show attempts login on its own; later
	 * shows query the current user state instead.
	 */
	private boolean autoLoginFb = true; // Login to FB? For first try will be automatic
	
	// -----------------------------------------------------------------

	/**
	 * Constructor.
	 * @param gv
	 * @param main
	 */
	public Menu(GeView gv, MainActivity main) {
        this.main = main;
        this.gv   = gv;
        
        menuGovList= new LinkedList<>();
	}

	/**
	 * Show the menu.
	 */
    public void show() {
    	// The music starts only when its status is not 1, the value set right after starting it,
    	// and audio is on. Showing the menu again therefore does not restart the track.
    	if (main.getWorld().getMusicStatusMenu() != 1 &&
    			UserManager.getInstance().isAudio()) {

	    	MediaPlayerUtility.start(this.main.getWorld().getBgrGameMusicMenu());
	    	main.getWorld().setMusicStatusMenu((short) 1);
    	}

        
    	// Portrait
        makeBackground(gv, R.drawable.background_home, R.drawable.menu_center_image,
        		new int[]{R.drawable.b3_icon}, new int[]{R.drawable.b3_icon}, new int[]{R.drawable.b3_icon});
        
        // Show title
        showTitle(gv);
        
        // Draw menu buttons
        showMainMenu(gv);
        
        // Disable Facebook button and show "Logging in" while the automatic login is attempted
    	GeObjectView fbBtnGov = form.getBtnList().get(2).getGovList().get(0);
    	// The Facebook button is index 2, as added in showMainMenu(). sm.init() runs on every
    	// show, and its result gates both login paths.
    	SocialManager sm = SocialManagerWrapper.getInstance().getSocialManager();
    	boolean inited = sm.init();
    	// Without a connection or a successful init, the button only gets its login look; its
    	// enabled state and fbLogged stay as they were.
    	if (Utility.isConnected(this.main.getApplicationContext()) && inited) {
        	if (autoLoginFb) {
        		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_disabled);
        		fbBtnGov.getLabels().get(0).setText(main.getString(R.string.fb_logging_in));
        		// The button stays disabled while login runs; only the exception path re-enables
        		// it here.
        		form.getBtnList().get(2).setEnable(false);
            	
        		try {

        			// Login to FB
        			sm.login();

        		} catch (SocialLibraryNotInitException e) {
               		// Restore login button
            		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_fb);
        			fbBtnGov.getLabels().get(0).setText(main.getString(R.string.login_fb));
        			form.getBtnList().get(2).setEnable(true);
        		}
        	} else {
        		// On later shows, a non-null user who is not logged in gets the login button.
        		// Anything else, including the null left when getUserInfo throws, gets the logout
        		// button.
        		UserInfo ui = null;
        		try {
        			ui = sm.getUserInfo(false);
        		} catch (SocialLibraryNotInitException e) {
        			// Do nothing
        		}
        		if (ui != null && ui.isLoggedIn()==false) {
        			showLoginButton();
        		} else {
        			showLogoutButton();
        		}
        	}
    	} else {
    		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_fb);
			fbBtnGov.getLabels().get(0).setText(main.getString(R.string.login_fb));
    	}

    	autoLoginFb = false;
    	
    	// Reset world timer
    	main.getWorld().setResetTimer(true);
    }
    
    /**
     * Log out from fb
     */
    public void logout() {
    	// Disables the Facebook button and labels it as logging out, then runs the social logout
    	// on the UI thread. Only a SocialLibraryNotInitException restores the login button here.
    	GeObjectView fbBtnGov;
    	fbBtnGov = form.getBtnList().get(2).getGovList().get(0);
		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_disabled);
		fbBtnGov.getLabels().get(0).setText(main.getString(R.string.fb_logging_out));
		form.getBtnList().get(2).setEnable(false);
		
    	// Run on UI thread
    	main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Logout in FB
					SocialManagerWrapper.getInstance().getSocialManager().logout();
				} catch (SocialLibraryNotInitException e) {
					showLoginButton();
				}
			}
		});
    }
    
    /**
     * Runs on the Timer thread scheduled from call(), so the no-network and error dialogs are
     * posted to the UI thread.
     */
    private void login() {
    	// Check connection
		if (!Utility.isConnected(this.main.getApplicationContext())) {
        	// Run on UI thread
        	main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utility.viewNoNetworkDialog(main);
				}
			});
			// Each form button is re-enabled before returning without attempting a login.
			for (GeButton btn : form.getBtnList()) {
				btn.setEnable(true);
			}
			return;
		}
    	// The flag lets the failure dialog below appear at most once per attempt: it is checked
    	// before the dialog is posted and cleared right after.
    	main.getWorld().setShowLoginFeedback(true);
		GeObjectView fbBtnGov;
		fbBtnGov = form.getBtnList().get(2).getGovList().get(0);
		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_disabled);
		fbBtnGov.getLabels().get(0).setText(main.getString(R.string.fb_logging_in));
		form.getBtnList().get(2).setEnable(false);
		
	    try {
	        // Login to FB
	        SocialManagerWrapper.getInstance().getSocialManager().login();
	    } catch (SocialLibraryNotInitException e) {
	    	if (main.getWorld().isShowLoginFeedback()) {
	        	// Run on UI thread
	        	main.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				    	// Create an alert dialog
					    AlertDialog.Builder builder = new AlertDialog.Builder(main);
					    builder.setPositiveButton(R.string.login_error_ok, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.dismiss();
					           }
					       });
					    builder.setTitle(R.string.login_error_title);
					    AlertDialog dialog = builder.create();
					    dialog.show();
					}
				});
		    	main.getWorld().setShowLoginFeedback(false);
	    	}
	    	// Whatever the flag's value, a failed login restores the Facebook button's login look
	    	// and enables it.
	    	fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_fb);
			fbBtnGov.getLabels().get(0).setText(main.getString(R.string.login_fb));
			form.getBtnList().get(2).setEnable(true);
	    }
    }
    
    

	/**
	 * Shows the game title
	 * @param gv
	 */
	private void showTitle(GeView gv) {
		GeSquare title = new GeSquare(gv, 0, 0, 0.8000001F, 1.2F);
		title.setPositionX(-0.8000001F);
		title.setPositionY(-0.6F);
		title.setColor(GraphicConstants.white);
		title.setTextureResource(gv.getContext(), R.drawable.titolo);
		title.setPositionZ(0.4F);
	}
	
	/**
	 * Draws the menu form
	 * @param gv
	 */
	private void showMainMenu(GeView gv) {
		// The order of these calls fixes the indexes used throughout: 0 levels, 1 quick snack, 2
		// Facebook. Only the Facebook button gets the button_fb texture.
		form = new MenuForm(gv);
		form.addButton(main.getString(R.string.levels), GraphicConstants.white, this);
		form.addButton(main.getString(R.string.quick_snack), GraphicConstants.white, this);
		form.addButton(main.getString(R.string.login_fb), GraphicConstants.white, this);
		form.setPositionZ(0.4F);

		GeObjectView fbBtnGov = form.getBtnList().get(2).getGovList().get(0);
		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_fb);
		
		menuGovList.add(form);
	}
	
	/**
	 * Close the menu curtain
	 */
	public void closeCurtain() {
    	// Clears this menu's objects and lays a full-screen curtain that shrinks with a
    	// GeRemoveVertexAnimation. It builds a new LevelsSetsMenu every time, registers it with
    	// the world as menu and back listener, and shows the ad view, which LevelsSetsMenu hides
    	// again when leaving backward.
    	menuGovList.clear();
    	gv.clearGeObjectViewList();
			    	        
		curtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
		curtain.setPositionZ(gv.getCamera().getNearPlaneZ());
		GeRemoveVertexAnimation grva = new GeRemoveVertexAnimation(curtain, 1, 0);
		curtain.addToAnimationList(grva);
		
		LevelsSetsMenu lsm = new LevelsSetsMenu(gv, main);
		lsm.show();
		
		main.getWorld().setLevelsSetsMenu(lsm);
		main.getWorld().setBackListener(lsm);
		
		main.showAds(R.id.adView);
	}
	
	/**
	 * Close the menu curtain and start quick snack mode on a random level
	 */
	public void closeCurtainQuickSnack() {
    	menuGovList.clear();
    	gv.clearGeObjectViewList();
    	
		// Seeded from System.nanoTime(), nextInt(210) gives a number from 0 to 209. The level
		// starts before the shrinking curtain is laid over it.
		Random r = new Random(System.nanoTime());
		main.getWorld().startLevel(r.nextInt(210));
		
		curtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
		curtain.setPositionZ(gv.getCamera().getNearPlaneZ());
		GeRemoveVertexAnimation grva = new GeRemoveVertexAnimation(curtain, 1, 0);
		curtain.addToAnimationList(grva);
		
		// From here on, back presses go to the world.
		main.getWorld().setBackListener(main.getWorld());
	}
	
	/**
	 * Show logout button when necessary
	 */
	public void showLogoutButton() {
		// Both toggles rewrite the third button's texture and label and re-enable it; fbLogged
		// then decides which action call() takes on the next press.
		fbLogged = true;
		GeObjectView fbBtnGov = form.getBtnList().get(2).getGovList().get(0);
		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_fb);
		fbBtnGov.getLabels().get(0).setText(main.getString(R.string.logout_fb));
		form.getBtnList().get(2).setEnable(true);
	}
	
	/**
	 * Show login button
	 */
	public void showLoginButton() {
		fbLogged = false;
		GeObjectView fbBtnGov = form.getBtnList().get(2).getGovList().get(0);
		fbBtnGov.setTextureResource(main.getApplicationContext(), R.drawable.button_fb);
		fbBtnGov.getLabels().get(0).setText(main.getString(R.string.login_fb));
		form.getBtnList().get(2).setEnable(true);
	}
	
	/**
	 * Automatically call
	 */
	@Override
	public void call(GeObjectView gov) {
		// Only squares of form buttons match here. Every button except Facebook's is disabled, so
		// a second choice cannot start during the curtain, while a Facebook press leaves the other
		// buttons usable.
		if (gov instanceof GeSquare && gov.getParent() instanceof PizzaButton) {
			int btnIndex = form.getBtnList().indexOf(gov.getParent());
			
			if (!(btnIndex==2)) {
				for (GeButton button : form.getBtnList()) {
					button.setEnable(false);
				}
			}
			
			act = btnIndex;

			// On click...
			if (btnIndex == 0) {

				openCurtain();
				
			} else if (btnIndex == 1) {
				
				openCurtain();

			} else if (btnIndex == 2) {
				
				if (!fbLogged) {
				
				    // Login in a separate thread in 0.75 seconds
				    new Timer().schedule(new TimerTask() {
				        @Override
				        public void run() {
				        	Menu.this.login();
				        }
				    }, 750);
					
				} else {
					
					logout();
					
				}
			}
		} else if (gov == curtain) {
			// act tells apart the two buttons that share openCurtain(). With 0 it sends a user
			// event targeted at this menu with the curtain as the touched object, and with 1 it
			// enqueues a GeAutoEvent with id 60. Any other value does nothing.
			if (act == 0) {
				GeUserEvent gue = new GeUserEvent();
				gue.setContext(main.getApplicationContext());
				gue.setSource(gv);
				gue.setTouched(curtain);
				gue.setTarget(this);
				main.getWorld().enqueueEvent(gue);
			} else if (act == 1) {
				GeAutoEvent gae = new GeAutoEvent();
				gae.setId(60);
				main.getWorld().enqueueEvent(gae);
			}
		}
	}
	
	/**
	 * Clears the world's back listener before the curtain grows, and passes this menu to
	 * GeAddVertexAnimation as its callback.
	 */
	private void openCurtain() {
		main.getWorld().setBackListener(null);
        curtain = new GePolygon(gv, 0, 0, 2F * gv.getCamera().getCameraHeight(), 40);
        curtain.setPositionZ(gv.getCamera().getNearPlaneZ());
        GeAddVertexAnimation gava = new GeAddVertexAnimation(curtain, this, 1, 42);
        curtain.addToAnimationList(gava);
	}

	/**
	 * Always returns false and changes no state, unlike LevelsSetsMenu, which returns true.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

}
