package com.melberen.iappsociallibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.internal.SessionTracker;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.melberen.iappsociallibrary.commlayer.CommLayer;
import com.melberen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.melberen.iappsociallibrary.commlayer.logic.CommLayerListener;
import com.melberen.iappsociallibrary.constants.Constants.DataType;
import com.melberen.iappsociallibrary.constants.Constants.Result;
import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.logic.Gift;
import com.melberen.iappsociallibrary.logic.LeaderboardEntry;
import com.melberen.iappsociallibrary.logic.SocialLibraryError;
import com.melberen.iappsociallibrary.logic.SocialLibraryError.ErrorCode;
import com.melberen.iappsociallibrary.logic.UserInfo;
import com.melberen.iappsociallibrary.utils.SocialLibraryNotInitException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class allows you to handle all the social interaction with your social libraries, friends and others players through the Facebook's API. 
 * The login and logout events are completely handled by this class. Operatively:<br />
 * <br />
 * <ul>
 * <li>Call the constructor passing the saved instance state bundle, your Activity reference and the callback instance.</li>
 * <li>Call the init() method.</li>
 * <li>Call the appropriate callback methods from your Activity: onResume(), onPause(), onDestroy(), onActivityResult(), onSaveInstanceState().</li>
 * <li>Take everything else from callback.</li>
 * </ul>
 * 
 * <br />
 * <br />
 * 
 * E.g.:<br />
 * <br />
 * 
 * <pre> 
 * public class MainActivity extends Activity {
 * 	private SocialManager sm;
 * 	
 * 	public void onCreate(Bundle savedInstanceState) {
 * 		super.onCreate(savedInstanceState);
 * 		setContentView(R.layout.main);
 * 		
 * 		// Create an instance of SocialManager
 * 		sm = new SocialManager(savedInstanceState, this, observer);
 * 		sm.init();
 * 	}
 * 	
 * 	public void onResume() {
 * 		super.onResume();
 * 		sm.onResume();
 * 	}
 * 	
 * 	public void onPause() {
 * 		super.onPause();
 * 		sm.onPause();
 * 	}
 * 	
 * 	public void onDestroy() {
 * 		super.onDestroy();
 * 		sm.onDestroy();
 * 	}
 * 	
 * 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 * 		super.onActivityResult(requestCode, resultCode, data);
 * 		sm.onActivityResult(requestCode, resultCode, data);
 * 	}
 * 	
 * 	protected void onSaveInstanceState(Bundle outState) {
 * 		super.onSaveInstanceState(outState);
 * 		sm.onSaveInstanceState(outState);
 * 	}
 * 	
 * }
 * </pre>
 * 
 */
public class SocialManager {
	// Context
	private Context context;
	// My instance of UiLifecycleHelper
	private UiLifecycleHelper uiHelper;
	// App configurations
	private String appName, appKey, applicationId;
	// Vector of friends from Facebook
	private Vector<Friend> friendsFromFB;
	// Language and country codes from device
	private String languageCode;
	private String countryCode;
	// Number of records retrieved by getLeaderboard method
	private int leaderboardRecords;
	// Object that contains all the user's info
	private UserInfo userInfo;
	// Object used to download images from FB
	private PicturesFB friendsPicturesTask;
	// Facebook session manager
	private SessionTracker sessionTracker;
	// Activity from which we call SocialManager
	private Activity activity;
	// Session initialization flag
	private boolean isInitialized;
	// Session "richiama" step completeness flags
	private boolean registerCompleted, pictureCompleted;
	// The listener object used to notify the application of the result
	private SocialManagerListener callback;
	// Current user's social status
	private String currentStatus;
	// Flag used to enable/disable the download of FB friend's images when updateData() is called
	private boolean downloadFriendsImages;
	// The vector of user sent gifts to friends that SocialManager retrieved during the last updateData(GIFTSSENT) call
	private Vector<Gift> giftsSent;
	// The vector user received gifts from friends that SocialManager retrieved during the last updateData(GIFTS) call
	private Vector<Gift> gifts;
	// Async task used by updateDataFriends to update FB friends database
	private UpdateDataFriendsAsync updateDataFriendsTask;
	
	/**
	 * Create an instance of SocialManager. See the checkstyle of this package for complete operative instructions on how to use SocialManager.
	 * @param savedInstanceState 		The saved instance state from the main activity's onCreate method. You must call the SocialManager's onSaveInstanceState and pass the same reference.
	 * @param activity					Your instance to an Activity.
	 * @param callback 					The callback object that SocialManager will use to notify your application of the result of your request. 
	 */
	public SocialManager(Bundle savedInstanceState, Activity activity, SocialManagerListener callback) { 
		// Memorize context
		this.activity = activity;
		// The application context is used for configuration, sessions and the database, and it
		// outlives the activity. The activity itself is kept for dialogs and the login request.
		this.context = activity.getApplicationContext();
		// Memorize callback
		this.callback = callback;
		// Create a new friend vector
		friendsFromFB = new Vector<Friend>();
		// Create a new gifts sent vector
		giftsSent = new Vector<Gift>();
		// Create a new gifts vector
		gifts = new Vector<Gift>();
		// Create my instance of UiLifecycleHelper
		uiHelper = new UiLifecycleHelper(activity, null);
		// This restores the state saved through onSaveInstanceState(). The bundle is null on a
		// first start.
		uiHelper.onCreate(savedInstanceState);
		// Not yet initialized
		isInitialized = false;
		registerCompleted = false;
		pictureCompleted = false;
		currentStatus = null;
		// Init userInfo
		userInfo = new UserInfo();
		// Load configs from manifest
		appName = getConfString("app_social_name", null);
		appKey = getConfString("app_social_key", null);
		applicationId = getConfString("com.facebook.sdk.ApplicationId", null);
		// Up to 10 leaderboard entries are requested unless the manifest sets leaderboard_records.
		leaderboardRecords = getConfInt("leaderboard_records", 10);
		// Init downloadFriendsImages
		downloadFriendsImages = false;
		// Get device language
		if(Locale.getDefault() != null) {
			languageCode = Locale.getDefault().getLanguage();
			countryCode = Locale.getDefault().getCountry();
			if(languageCode == null)
				languageCode = "en";
			if(countryCode == null)
				countryCode = "US";
		}
		else {
			languageCode = "en";
			countryCode = "US";
		}
	}
		
	/**
	 * Initializes your instance of SocialManager.
	 * 
	 * <p><b>Note: this initialization <i>must</i> be performed even if you are already logged in.</b> In that case, onLoginCompleted(), passing ACK, will be called.</p>
	 * 
	 * @return					Will return true if an already existing Facebook session was found, false otherwise.
	 */
	public boolean init() {
		// Variable used to indicate whenever the init is created immediately
		boolean loginCompleted = true;
		
		// Without a context isInitialized stays false, so every later call guarded by checkInit()
		// throws SocialLibraryNotInitException.
		if(context == null) {
			loginCompleted = false;
		}
		else {
			// Get a session
			Session session = Session.getActiveSession();
			if (session == null) {
				// Reopen session if possible
				// First check whether I've opened a session for this app in another instance ofs SocialLibrary
				String metadataAppId = Utility.getMetadataApplicationId(context);
				if (metadataAppId != null) 
					Session.openActiveSessionFromCache(context);
			}

			// Initialize session tracker. The tracker of an earlier init stops first, or each of
			// them would report the same login again.
			if(sessionTracker != null)
				sessionTracker.stopTracking();
			sessionTracker = new SessionTracker(context, new FBSessionCallback(), session, true);
			
			// Initialize
			isInitialized = true;
			
			// The active session is read again, so one that openActiveSessionFromCache restored
			// counts too. A session in CREATED state counts as not logged in.
			if(Session.getActiveSession() == null || Session.getActiveSession().getState() == SessionState.CREATED)
				loginCompleted = false;
		}
		
		return loginCompleted;
	}
	
	/**
	 * Call this method in your Activity's onResume method.
	 * @throws SocialLibraryNotInitException
	 */
	public void onResume() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// Resume uiHelper
		uiHelper.onResume();
	}
	
	/**
	 * Call this method in your Activity's onPause method.
	 * @throws SocialLibraryNotInitException
	 */
	public void onPause() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();		
	
		// Pause uiHelper
		uiHelper.onPause();
	}
	
	/**
	 * Call this method in your Activity's onDestroy method.
	 * @throws SocialLibraryNotInitException
	 */
	public void onDestroy() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// Destroy uiHelper
		uiHelper.onDestroy();
	}
	
	/**
	 * Call this method in your Activity's onActivityResult method.
	 * @param requestCode		The requestCode parameter of onActivityResult method
	 * @param resultCode		The resultCode parameter of onActivityResult method
	 * @param data				The data parameter of onActivityResult method
	 * @throws SocialLibraryNotInitException
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// On activity result
		uiHelper.onActivityResult(requestCode, resultCode, data);
		
		// Forward the result to the Facebook SDK
		Session session = Session.getActiveSession();
	    if (session != null)
	        session.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	/**
	 * Call this method in your Activity's onSaveInstanceState method.
	 * @param outState		The outState parameter of onSaveInstanceState method
	 * @throws SocialLibraryNotInitException
	 */
	public void onSaveInstanceState(Bundle outState) throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// Save the instance state
		uiHelper.onSaveInstanceState(outState);
	}
	
	/**
	 * Pass a new activity to SocialManager when the old one is destroyed and recreated. This doesn't affect the activity passed to the InviteFriends method.
	 * @param activity		The new activity
	 */
	public void setCurrentActivity(Activity activity) { 
		// Memorize activity
		this.activity = activity;
		// Memorize context
		if(activity != null)
			context = activity.getApplicationContext();
	}
	
	/**
	 * Login of the user using real FB credentials.
	 * @throws SocialLibraryNotInitException
	 */
	public void login() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		       
		// Start an active session for the user, if necessary.
        Session currentSession = sessionTracker.getSession();
        // A closed session is not reused. A fresh one is built with the manifest application id
        // and made the active session, after the tracker's own session has been cleared.
        if (currentSession == null || currentSession.getState().isClosed()) {
            sessionTracker.setSession(null);
            Session session = new Session.Builder(context).setApplicationId(applicationId).build();
            Session.setActiveSession(session);
            currentSession = session;
        }
        
        // Open a Facebook session for the user, if necessary
		if (!currentSession.isOpened()) {
			Session.OpenRequest openRequest = new Session.OpenRequest(activity);

			if (openRequest != null) {
				// The logged user is informed on the used permission
				openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
				// SSO_WITH_FALLBACK tries the installed Facebook app first and falls back to the
				// web login dialog.
				openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				// An empty permission list asks only for the basic profile access granted by any
				// login.
				openRequest.setPermissions(Collections.<String> emptyList());

				// Open session
				currentSession.openForRead(openRequest);
			}
		// If the user is already logged
		} else {
			// Reset completeness flags
			registerCompleted = false;
			pictureCompleted = false;
			// Retrieve info about user
			Request request = Request.newMeRequest(currentSession, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if(user != null && user.getId() != null) {
						userInfo.setName(user.getName());
						userInfo.setUsername(user.getUsername());
						userInfo.setId(user.getId());						
						// register
						registerFB( sessionTracker.getSession().getAccessToken());						
						// get picture
						new PictureFB().execute();
					}
					else {
						userInfo.resetUserInfo();
						
						if(callback != null) {
							// When no user or id comes back, register and picture are never
							// started, so checkCompleteness cannot report a login for this
							// attempt.
							callback.onLoginCompleted(Result.NACK, new SocialLibraryError(ErrorCode.LOGIN, "Unable to retrieve info about user from FB"));
						}
					}
				}
			});		
			try {
				request.executeAsync();
			}
			catch(Exception e) {}
		}			
	}
	
	/**
	 * Logout of the user. If you have called getUserInfo() you also have to manually set your copy of UserInfo object to null.
	 * @return					Will return true if the user was logged and a dialog was launch, false otherwise.
	 * @throws SocialLibraryNotInitException
	 */
	public boolean logout() throws SocialLibraryNotInitException { 
		// Variable used to indicate whenever the logout dialog is launched
		boolean logoutDialogLaunched = true;
		
		// Check initialization
		checkInit();
		
		// With no logged-in user, no dialog is shown and the session is left untouched.
		if(!userInfo.isLoggedIn()) {
			logoutDialogLaunched = false;
		}
		else {
			final Session openSession = sessionTracker.getOpenSession();
			// Ask user if really wants to logout
			String message;
			if(userInfo.getName() != null)
				message = getStringResourceByName("logged_in_as") + userInfo.getName();
			else// In this case I don't know user name
				message = getStringResourceByName("logged_in_using_facebook");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message)				
				.setCancelable(true)
				.setPositiveButton(getStringResourceByName("logout"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Close session and clear cached token information
						openSession.closeAndClearTokenInformation();					
						// Erase user's info
						userInfo.setLoggedIn(false);
						registerCompleted = false;
						pictureCompleted = false;
						// Notify user
						if(callback != null) {
							callback.onLogoutCompleted(Result.ACK, null);
						}
					}
				})
				.setNegativeButton(getStringResourceByName("cancel"), null);
			builder.create().show();
		}
		
		return logoutDialogLaunched;
	}
	
	/**
	 * Returns an instance to a UserInfo that contains all the user's info.<br />
	 * <br />
	 * <b>Note: if you set <i>useCache</i> to true and then call <i>getUserInfo</i> method it is very important that you set userInfo to null.<br />
	 * <i>getUserInfo</i> method passes a reference to the user info while setting userInfo to null does exactly the opposite.</b>
	 * @param useCache			Set this to true in order to fill name and picture from the last user info stored in the database when the user is not logged.
	 * @return UserInfo			An instance to an UserInfo object.
	 * @throws SocialLibraryNotInitException
	 */
	public UserInfo getUserInfo(boolean useCache) throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// Get data from database only if SocialManager needs to specify the data field
		UserInfo cachedUserInfo = null;
		// The cache fills only name and picture, and only while the user is not logged in. The
		// values are written into the shared userInfo, not into a separate object.
		if(useCache && !userInfo.isLoggedIn()) {	
			cachedUserInfo = DatabaseManager.getInstance(context).getMe();
			if(cachedUserInfo != null) {
				userInfo.setName(cachedUserInfo.getName());
				userInfo.setPictureData(cachedUserInfo.getPictureData());
			}
		}
		
		// This is the internal instance, not a copy, so later logins, logouts and cache fills
		// change what the caller holds.
		return userInfo;
	}
	
	/**
	 * Returns the list of best friends of the logged user previously retrieved by calling updateData().
	 * @return Vector<Friend>	The list of best friends
	 * @throws SocialLibraryNotInitException
	 */
	public Vector<Friend> getBestFriends() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		return DatabaseManager.getInstance(context).getBestFriends();
	}

	/**
	 * Returns the complete list of FB friends of the currently logged user.
	 * @return Vector<Friend>	The whole list of FB friends
	 * @throws SocialLibraryNotInitException
	 */
	public Vector<Friend> getFriends() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		return DatabaseManager.getInstance(context).getFriends();
	}
	
	/**
	 * Returns the current user's social status previously retrieved by calling updateData().
	 * @return String			The current user's social status
	 * @throws SocialLibraryNotInitException
	 */
	public String getStatus() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		return currentStatus;
	}

	/**
	 * Returns a specific leaderboard previously retrieved by calling updateData().
	 * @param tipoClassifica	The type of leaderboard to retrieve.
	 * @return Vector<LeaderboardEntry>	The leaderboard
	 * @throws SocialLibraryNotInitException
	 */
	public Vector<LeaderboardEntry> getLeaderboard(String tipoClassifica) throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		return DatabaseManager.getInstance(context).getLeaderboard(tipoClassifica);
	}
	
	/**
	 * Enqueue a request to update social data from Facebook. You <i>must</i> call updateData() method each time you want to sync your current data with what is on the remote server.<br>
	 * <br>
	 * <b>Note: </b>with the LEADERBOARD parameter all the leaderboards are refreshed (% is passed as leaderboard).
	 * @param data				Specifies which data you want to sync with the remote server
	 * @return boolean			Will return true if the request was launched, false if the user is not logged
	 * @throws SocialLibraryNotInitException
	 */
	public boolean updateData(DataType data) throws SocialLibraryNotInitException {
		// LEADERBOARD defaults to "%", meaning all leaderboards. Every other type passes null,
		// which GIFTSSENT forwards as its sender filter.
		return updateData(data, data == DataType.LEADERBOARD ? "%" : null);
	}
	
	/**
	 * Enqueue a request to update social data from Facebook. You <i>must</i> call updateData() method each time you want to sync your current data with what is on the remote server.
	 * @param data				Specifies which data you want to sync with the remote server
	 * @param leaderboard		Specifies the leaderboard to retrieve if data is DataType.LEADERBOARD (pass % to retrieve all the available leaderboards), or the sender filter if data is DataType.GIFTSSENT; ignored otherwise.
	 * @return boolean			Will return true if the request was launched, false if the user is not logged
	 * @throws SocialLibraryNotInitException
	 */
	public boolean updateData(DataType data, String leaderboard) throws SocialLibraryNotInitException {
		// Variable used to indicate whenever the methods are launched
		boolean methodsLaunched = true;
		
		// Check initialization
		checkInit();
		
		// No request of any type is made while the user is not logged in. The method then returns
		// false and no callback follows.
		if(!userInfo.isLoggedIn()) {
			methodsLaunched = false;
		}
		else {
			// Call the requested method
			if(data == DataType.BESTFRIENDS) {
				updateDataFriends();				
			}
			else if(data == DataType.STATUS) {
				updateDataStatus();
			}
			else if(data == DataType.LEADERBOARD) {
				updateDataLeaderboard(leaderboard);
			}
			else if(data == DataType.GIFTS) {
				updateDataGifts();
			}
			else if(data == DataType.GIFTSSENT) {
				// For GIFTSSENT the leaderboard argument is reused as the sender filter.
				updateDataGiftsSent(leaderboard);
			}
		}
		
		return methodsLaunched;
	}
	
	/**
	 * Sets the current user's social status to be shared with friends.
	 * @param status			The new current social status
	 * @return boolean			Will return true if the request was launched, false if the user is not logged
	 * @throws SocialLibraryNotInitException
	 */
	public boolean setStatus(String status) throws SocialLibraryNotInitException {
		// Variable used to indicate whenever the methods are launched
		boolean methodsLaunched = true;
		
		// Check initialization
		checkInit();
		
		if(!userInfo.isLoggedIn()) {
			methodsLaunched = false;
		}
		else {
			// Create the user config from userInfo
			CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
			commLayerConf.setAppName(appName);
			commLayerConf.setAppKey(appKey);
			commLayerConf.setLanguageCode(languageCode);
			commLayerConf.setCountryCode(countryCode); 
			commLayerConf.setListener(new CommLayerCallback());
			
			// Set status configs
			commLayerConf.setSetStatusUsername(userInfo.getId());
			commLayerConf.setSetStatusAccessKey(userInfo.getAccessKey());
			commLayerConf.setSetStatusStatus(status);
			commLayerConf.setSetStatusName(userInfo.getName());
			if(userInfo.getPictureData() != null)
				commLayerConf.setSetStatusImage(new String(Base64.encode(userInfo.getPictureData(), 0)));
			
			// Call the appropriate method
			CommLayer commLayer = new CommLayer();
			commLayer.init(commLayerConf);
			commLayer.setStatus();
		}
		
		return methodsLaunched;
	}
	
	/**
	 * Send an user-defined gift to a Facebook friend.
	 * @param data				Your custom string data to be sent
	 * @param who				The receiver of the gift that <i>must</i> be a friend retrieved frpm updateData or getBestFriends
	 * @return boolean			Will return true if the request was launched, false otherwise
	 * @throws SocialLibraryNotInitException
	 */
	public boolean sendGift(String data, Friend who) throws SocialLibraryNotInitException {
		// A null receiver returns false before checkInit() runs, so this does not throw even
		// before init().
		if(who != null)
			return sendGift(data, who.getId());
		else
			return false;
	}
	
	/**
	 * Send an user-defined gift to a Facebook friend.
	 * @param data				Your custom object to be sent
	 * @param who				The receiver of the gift that <i>must</i> be a friend retrieved from updateData or getBestFriends
	 * @return boolean			Will return true if the request was launched, false otherwise
	 * @throws SocialLibraryNotInitException
	 */
	public boolean sendGift(Gift data, Friend who) throws SocialLibraryNotInitException {
		if(who != null && data != null)
			return sendGift(data.getData(), who.getId());
		else
			return false;
	}

	/**
	 * Send an user-defined gift to a Facebook friend.
	 * @param data				Your custom object to be sent
	 * @param who				The ID of receiver of the gift that <i>must</i> be a Facebook user ID
	 * @return boolean			Will return true if the request was launched, false otherwise
	 * @throws SocialLibraryNotInitException
	 */
	public boolean sendGift(Gift data, String who) throws SocialLibraryNotInitException {
		// A null gift returns false before checkInit() runs, so this does not throw even before
		// init().
		if(data != null)
			return sendGift(data.getData(), who);
		else
			return false;
	}		
	
	/**
	 * Send an user-defined gift to a Facebook friend.
	 * @param data				Your custom object to be sent
	 * @param who				The ID of receiver of the gift that <i>must</i> be a Facebook user ID
	 * @return boolean			Will return true if the request was launched, false if the user is not logged
	 * @throws SocialLibraryNotInitException
	 */
	public boolean sendGift(String data, String who) throws SocialLibraryNotInitException {
		// Variable used to indicate whenever the methods are launched
		boolean methodsLaunched = true;
		
		// Check initialization
		checkInit();
		
		if(!userInfo.isLoggedIn()) {
			methodsLaunched = false;
		}
		else {
			// Create the user config from userInfo
			CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
			commLayerConf.setAppName(appName);
			commLayerConf.setAppKey(appKey);
			commLayerConf.setLanguageCode(languageCode);
			commLayerConf.setCountryCode(countryCode); 
			commLayerConf.setListener(new CommLayerCallback());
			
			// Set sendGift configs
			commLayerConf.setSendGiftUsername(userInfo.getId());
			commLayerConf.setSendGiftAccessKey(userInfo.getAccessKey());
			commLayerConf.setSendGiftData(data);
			commLayerConf.setSendGiftReceiver(who);
			
			// Call the appropriate method
			CommLayer commLayer = new CommLayer();
			commLayer.init(commLayerConf);
			commLayer.sendGift();
		}
		
		return methodsLaunched;
	}
	
	/**
	 * Use this method to notify the server that the user received and handled a received gift by updateData().<br />
		<br />
		<b>Note: </b>always check results in onGiftReceivedCompleted() to <b>avoid problems in synchronization of your gift mechanism</b>, it is your responsibility to notify the Facebook user the notify of result of his or her call.
	 * @param gift				The gift retrieved from updateData(GIFTS)
	 * @return boolean			Will return true if the request was launched, false otherwise
	 * @throws SocialLibraryNotInitException
	 */
	public boolean giftReceived(Gift gift) throws SocialLibraryNotInitException {
		if(gift != null)
			return giftReceived(gift.getId());
		else
			return false;
	}
	
	/**
	 * Use this method to notify the server that the user received and handled a received gift by updateData().<br />
		<br />
		<b>Note: </b>always check results in onGiftReceivedCompleted() to <b>avoid problems in synchronization of your gift mechanism</b>, it is your responsibility to notify the Facebook user the notify of result of his or her call.
	 * @param giftId			The gift ID retrieved from updateData(GIFTS)
	 * @return boolean			Will return true if the request was launched, false if the user is not logged
	 * @throws SocialLibraryNotInitException
	 */
	public boolean giftReceived(int giftId) throws SocialLibraryNotInitException {
		// Variable used to indicate whenever the methods are launched
		boolean methodsLaunched = true;
		
		// Check initialization
		checkInit();
		
		if(!userInfo.isLoggedIn()) {
			methodsLaunched = false;
		}
		else {
			// Create the user config from userInfo
			CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
			commLayerConf.setAppName(appName);
			commLayerConf.setAppKey(appKey);
			commLayerConf.setLanguageCode(languageCode);
			commLayerConf.setCountryCode(countryCode); 
			commLayerConf.setListener(new CommLayerCallback());
			
			// Set giftReceived configs
			commLayerConf.setGiftReceivedUsername(userInfo.getId());
			commLayerConf.setGiftReceivedAccessKey(userInfo.getAccessKey());
			commLayerConf.setGiftReceivedId(giftId);
			
			// Call the appropriate method
			CommLayer commLayer = new CommLayer();
			commLayer.init(commLayerConf);
			commLayer.giftReceived();
		}
		
		return methodsLaunched;
	}
	
	/**
	 * Returns the list of user received gifts that was pulled by internal updateData() library calls using the GIFTS parameter.
	 * @return Vector<Gift>		The list of received gifts, empty if updateData() hasn't been called before with the GIFTS parameter.
	 * @throws SocialLibraryNotInitException
	 */
	public Vector<Gift> getGifts() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// This returns the live field. It stays empty only until the first successful GIFTS
		// response replaces it.
		return gifts;
	}
	
	/**
	 * Returns the list of gifts sent from the user to his or her friends that was pulled by internal updateData() library calls using the GIFTSSENT parameter.
	 * @return Vector<Gift>		The list of sent gifts, empty if updateData() hasn't been called before with the GIFTSSENT parameter.
	 * @throws SocialLibraryNotInitException
	 */
	public Vector<Gift> getGiftsSent() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		return giftsSent;
	}
	
	/**
	 * Display the friend invite dialog.
	 * @param message			The message to represent the invite.
	 * @param context			The context of the application where this dialog should be spawned. Can only be an instance to an Activity.
	 * @return WebDialog		An instance to a WebDialog that just has to be show()'ed, or null if the user is not logged. A BadTokenException can be generated depending on which activity context is passed.
	 * @throws SocialLibraryNotInitException
	 */
	public WebDialog inviteFriends(String message, Context context) throws SocialLibraryNotInitException {
		// A null context makes the four-argument overload use the current activity.
		return inviteFriends(message, null, null, context);
	}
	
	/**
	 * Display the friend invite dialog. The current activity of SocialManager will be the one used.
	 * @param message			The message to represent the invite.
	 * @return WebDialog		An instance to a WebDialog that just has to be show()'ed, or null if the user is not logged. A BadTokenException can be generated depending on which activity context is passed.
	 * @throws SocialLibraryNotInitException
	 */
	public WebDialog inviteFriends(String message) throws SocialLibraryNotInitException {
		return inviteFriends(message, null, null, null);
	}
	
	/**
	 * Display the friend invite dialog. The current activity of SocialManager will be the one used.
	 * @param message			The message to represent the invite.
	 * @param tos				Pre-filled selected friends.
	 * @param suggested			Pre-defined friend suggestions for the re-skinned request dialog.
	 * @return WebDialog		An instance to a WebDialog that just has to be show()'ed, or null if the user is not logged. A BadTokenException can be generated depending on which activity context is passed.
	 * @throws SocialLibraryNotInitException
	 */
	public WebDialog inviteFriends(String message, ArrayList<String> tos, ArrayList<String> suggested) throws SocialLibraryNotInitException {
		return inviteFriends(message, tos, suggested, null);
	}
	
	/**
	 * Display the friend invite dialog. If context is null, the current activity of SocialManager will be the one used.
	 * @param message			The message to represent the invite.
	 * @param tos				Pre-filled selected friends.
	 * @param suggested			Pre-defined friend suggestions for the re-skinned request dialog.
	 * @param context			The context of the application where this dialog should be spawned. Can only be an instance to an Activity.
	 * @return WebDialog		An instance to a WebDialog that just has to be show()'ed, or null if the user is not logged. A BadTokenException can be generated depending on which activity context is passed.
	 * @throws SocialLibraryNotInitException
	 */
	public WebDialog inviteFriends(String message, ArrayList<String> tos, ArrayList<String> suggested, Context context) throws SocialLibraryNotInitException {
		// Variable used to indicate whenever the app request dialog is created
		WebDialog requestsDialog = null;
		
		// Check initialization
		checkInit();
		
		if(!userInfo.isLoggedIn()) {
			requestsDialog = null;
		}
		else {
			// Build the param bundle
			Bundle params = new Bundle();
			params.putString("message", message);
			params.putString("frictionless", "1");
			if(tos != null) {
				String[] arrTos = tos.toArray(new String[0]);
				// Ids are sent as one comma-separated string; for example, ["11", "22"] becomes
				// "11,22".
				params.putString("to", TextUtils.join(",", arrTos));
			}
			if(suggested != null) {
				String[] suggestedFriends = suggested.toArray(new String[0]);
				params.putString("suggestions", TextUtils.join(",", suggestedFriends));
			}
		
			// Build the dialog
			requestsDialog = new WebDialog.Builder(context == null ? 
				activity : context, 
				Session.getActiveSession(),
				"apprequests",
				params)
				.setOnCompleteListener(new OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// A cancelled dialog is not treated as an error here. It falls through to
						// the ACK branch, with an empty list when values is null.
						if(error != null && !(error instanceof FacebookOperationCanceledException)) {
							if(callback != null) {
								callback.onInviteFriendsCompleted(Result.NACK, new SocialLibraryError(ErrorCode.INVITEFRIENDS, error.toString()), null);
							}
						}
						else {
							// The list is created for every ACK, so listeners receive a non-null
							// list, possibly empty.
							ArrayList<String> invitedFriends = new ArrayList<String>();
							if(values != null) {
								Iterator<String> iter_values = values.keySet().iterator();
								while(iter_values.hasNext()) {
									String key = iter_values.next();
									// Collect the values of the keys starting with "to"
									if(key != null && key.length() > 2 && "t".equals(key.substring(0, 1)) && "o".equals(key.substring(1, 2))) {
										invitedFriends.add(values.getString(key));
									}
								}
							}
							if(callback != null) {
								callback.onInviteFriendsCompleted(Result.ACK, null, invitedFriends);
							}
						}
					}
				})
				.build();
			// The fullscreen flag is set on the dialog's window before the dialog is returned, so
			// it is already in effect when the caller shows it.
			requestsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		return requestsDialog;
	}
	
	/**
	 * Sends a ping request to the game server. The result is notified through onPingCompleted().
	 * @throws SocialLibraryNotInitException
	 */
	public void ping() throws SocialLibraryNotInitException {
		// Check initialization
		checkInit();
		
		// Create the user config from userInfo
		CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
		commLayerConf.setAppName(appName);
		commLayerConf.setAppKey(appKey);
		commLayerConf.setLanguageCode(languageCode);
		commLayerConf.setCountryCode(countryCode); 
		commLayerConf.setListener(new CommLayerCallback());
		
		// Call the appropriate method
		CommLayer commLayer = new CommLayer();
		commLayer.init(commLayerConf);
		// Ping needs initialization but no logged-in user.
		commLayer.ping();
	}
	
	/**
	 * Callback used during init by the FB sdk to obtain the outcome of a login. It is used to start other FB queries to properly register and login to game server.
	 * @param session		Instance to the session
	 * @param state				The state of the session
	 * @param exception			Instance to the exception thrown during open session
	 */
	private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
		// Only opened states start the me request. Other states pass through without any callback;
		// errors were already reported by handleError.
		if (state.isOpened()) {
			Request request = Request.newMeRequest(session, new GraphUserCallback(){
				@Override
				public void onCompleted(GraphUser user, com.facebook.Response response) {
					if(user != null && user.getId() != null) {
						userInfo.setName(user.getName());
						userInfo.setUsername(user.getUsername());
						userInfo.setId(user.getId());						
						// Register
						registerFB(session.getAccessToken());						
						// Get picture
						new PictureFB().execute();
					}
					else {
						userInfo.resetUserInfo();
						
						if(callback != null) {
							callback.onLoginCompleted(Result.NACK, new SocialLibraryError(ErrorCode.LOGIN, "Unable to retrieve info about user from FB"));
						}
					}
				}
					
			});
			request.executeAsync();
		}		
	}
	
	/**
	 * Used internally to make sure that SocialManager was initialized properly.
	 * @throws SocialLibraryNotInitException
	 */
	private void checkInit() throws SocialLibraryNotInitException {
		// isInitialized is set only by init() with a non-null context, and nothing clears it.
		if(!isInitialized)
			throw new SocialLibraryNotInitException();
	}
	
	/**
	 * Used internally to start a FB register to game server.
	 * @param token				The client access token
	 */
	private void registerFB(String token) {
		// Create the user config from userInfo
		CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
		commLayerConf.setAppName(appName);
		commLayerConf.setAppKey(appKey);
		commLayerConf.setLanguageCode(languageCode);
		commLayerConf.setCountryCode(countryCode);
		commLayerConf.setListener(new CommLayerCallback());
				
		// Set user config
		commLayerConf.setRegisterUsertype("fb");
		commLayerConf.setRegisterTokenfb(token);
		commLayerConf.setRegisterUsername(userInfo.getId());
		// The register name is the Facebook username, while the register username is the Facebook
		// id.
		commLayerConf.setRegisterName(userInfo.getUsername());
		commLayerConf.setRegisterPasswd("");	
		
		// Call the appropriate method
		CommLayer commLayer = new CommLayer();
		commLayer.init(commLayerConf);
		commLayer.register();
	}
	
	/**
	 * Used internally to start a game server best friends update.
	 */
	private void updateDataFriends() {
		// Cancel the previous thread
		if(downloadFriendsImages) {
			if(friendsPicturesTask != null)
				friendsPicturesTask.cancel(true);
			else
				friendsPicturesTask = new PicturesFB();
		}
		
		// Do the FQL query to retrieve friends
		Session session = Session.getActiveSession();
		Request request = new Request(session, "fql", null, null, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if(response != null) {
					try {
						// Get the JSONArray from response
						JSONArray jarr = response.getGraphObject().getInnerJSONObject().getJSONArray("data"); 
						
						// Get FB data and post on game server (an AsyncTask can be executed only once)
			        	updateDataFriendsTask = new UpdateDataFriendsAsync();
			        	updateDataFriendsTask.execute(jarr);
			        }
					catch(Exception e) {
						if(callback != null) {
							callback.onDataChanged(Result.NACK, DataType.BESTFRIENDS, new SocialLibraryError(ErrorCode.BESTFRIENDS, e.getMessage()));
						}
					}
				}
			}
		});
		// Set the query to friends
		request.getParameters().putString("q", "SELECT uid,name,username FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1=me()) ORDER BY rand() limit 250");
		request.executeAsync();
	}
	
	/**
	 * Used internally to start a game server status update.
	 */
	private void updateDataStatus() { 
		// Create the user config from userInfo
		CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
		commLayerConf.setAppName(appName);
		commLayerConf.setAppKey(appKey);
		commLayerConf.setLanguageCode(languageCode);
		commLayerConf.setCountryCode(countryCode); 
		commLayerConf.setListener(new CommLayerCallback());
		
		// Set status configs
		commLayerConf.setGetStatusUsername(userInfo.getId());
		commLayerConf.setGetStatusAccessKey(userInfo.getAccessKey());
		
		// Call the appropriate method
		CommLayer commLayer = new CommLayer();
		commLayer.init(commLayerConf);
		commLayer.getStatus();
	}
	
	/**
	 * Used internally to start a game server leaderboards update.
	 * @param leaderboard		Specifies the leaderboard to retrieve. You can pass a % to the leaderboard parameter in order to retrieve all leaderboards.
	 */
	private void updateDataLeaderboard(String leaderboard) { 
		// Create the user config from userInfo
		CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
		commLayerConf.setAppName(appName);
		commLayerConf.setAppKey(appKey);
		commLayerConf.setLanguageCode(languageCode);
		commLayerConf.setCountryCode(countryCode); 
		commLayerConf.setListener(new CommLayerCallback());
		
		// Set getleaderboard configs
		commLayerConf.setGetLeaderboardUsername(userInfo.getId());
		commLayerConf.setGetLeaderboardAccessKey(userInfo.getAccessKey());
		commLayerConf.setGetLeaderboardNRecords(leaderboardRecords);
		commLayerConf.setGetLeaderboardTipoClassifica(leaderboard);
		
		// Call the appropriate method
		CommLayer commLayer = new CommLayer();
		commLayer.init(commLayerConf);
		commLayer.getLeaderboard();
	}
	
	/**
	 * Used internally to start a game server gift download.
	 */
	private void updateDataGifts() { 
		// Create the user config from userInfo
		CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
		commLayerConf.setAppName(appName);
		commLayerConf.setAppKey(appKey);
		commLayerConf.setLanguageCode(languageCode);
		commLayerConf.setCountryCode(countryCode); 
		commLayerConf.setListener(new CommLayerCallback());
		
		// Set gifts configs
		commLayerConf.setGiftsUsername(userInfo.getId());
		commLayerConf.setGiftsAccessKey(userInfo.getAccessKey());
		
		// Call the appropriate method
		CommLayer commLayer = new CommLayer();
		commLayer.init(commLayerConf);
		commLayer.getGifts();
	}
	
	/**
	 * Used internally to retrieve a list of gifts sent by the user.
	 * @param from			The filter passed to the game server as gifts sent "from" parameter.
	 */
	private void updateDataGiftsSent(String from) {
		// Create the user config from userInfo
		CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
		commLayerConf.setAppName(appName);
		commLayerConf.setAppKey(appKey);
		commLayerConf.setLanguageCode(languageCode);
		commLayerConf.setCountryCode(countryCode); 
		commLayerConf.setListener(new CommLayerCallback());
		
		// Set gifts sent configs
		commLayerConf.setGiftsSentUsername(userInfo.getId());
		commLayerConf.setGiftsSentAccessKey(userInfo.getAccessKey());
		commLayerConf.setGiftsSentFrom(from);
		
		// Call the appropriate method
		CommLayer commLayer = new CommLayer();
		commLayer.init(commLayerConf);
		commLayer.getGiftsSent();
	}
	
	/**
	 * Used internally to mark the picture and register steps of the login as completed.
	 * @return					True when both steps are completed
	 */
	private synchronized boolean checkCompleteness(boolean pictureDone, boolean registerDone) {
		// Each argument can only set its flag, never clear it; clearing is done by login() and the
		// logout dialog. Register and picture may finish in either order. For example, (false,
		// true) returns false, and the later (true, false) returns true, so only the second
		// arrival reports the login. The method is synchronized so that two arrivals at the same
		// time cannot both miss the other's flag.
		pictureCompleted = pictureDone ? true : pictureCompleted;
		registerCompleted = registerDone ? true : registerCompleted;
		
		return (pictureCompleted && registerCompleted);
	}
	
	/**
	 * Used internally to treat errors in the FB login procedure.
	 * @param exception
	 */
	private void handleError(Exception exception) { 
		// Reset user's info
		userInfo.resetUserInfo();

		if(callback != null) {
			callback.onLoginCompleted(Result.NACK, new SocialLibraryError(ErrorCode.LOGIN_UNEXPECTED, exception.getMessage()));
		}
	}
	
	/**
	 * Used internally to retrieve configuration parameters from the Application's AndroidManifest.xml.
	 * @param key				The key name of the parameter
	 * @param defaultValue		The default value to apply in case the parameter is not set or not available
	 * @return					The parameter
	 */
	private String getConfString(String key, String defaultValue) { 
		String res = defaultValue;
		
		// Read data from app manifest
		Bundle bundle = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(ai != null)
				bundle = ai.metaData;
		}
		catch (NameNotFoundException e) {}
		// A purely numeric android:value is stored as a number. getString() then returns null for
		// it, and the default is kept.
		if(bundle != null && bundle.getString(key) != null) {
			res = bundle.getString(key);
		}
		
		return res;
	}
	
	/**
	 * Used internally to retrieve configuration parameters from the application's AndroidManifest.xml.
	 * @param key				The key name of the parameter
	 * @param defaultValue		The default value to apply in case the parameter is not set or not available
	 * @return					The parameter
	 */
	private boolean getConfBoolean(String key, boolean defaultValue) { 
		boolean res = defaultValue;
		
		// Read data from app manifest
		Bundle bundle = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = ai.metaData;
		}
		catch (NameNotFoundException e) {}
		if(bundle != null && bundle.containsKey(key)) {
			res = bundle.getBoolean(key);
		}
		
		return res;
	}
	
	/**
	 * Used internally to retrieve configuration parameters from the application's AndroidManifest.xml.
	 * @param key				The key name of the parameter
	 * @param defaultValue		The default value to apply in case the parameter is not set or not available
	 * @return					The parameter
	 */
	private int getConfInt(String key, int defaultValue) { 
		int res = defaultValue;
		
		// Read data from app manifest
		Bundle bundle = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = ai.metaData;
		}
		catch (NameNotFoundException e) {}
		if(bundle != null && bundle.containsKey(key)) {
			// A value stored under the key with a non-integer type makes getInt() return 0 instead
			// of the default.
			res = bundle.getInt(key);
		}
		
		return res;
	}
	
	/**
	 * Used internally to retrieve a string from the internal resources.
	 * @param resName			The string resource name
	 * @return					The value of the string resource
	 */
	private String getStringResourceByName(String resName)  { 
		// getIdentifier() returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException. The app must therefore define logged_in_as,
		// logged_in_using_facebook, logout and cancel as string resources.
		int resId = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
		return activity.getString(resId);
	}
	
	/**
	 * The CommLayerListener implementation.
	 */
	private class CommLayerCallback implements CommLayerListener {

		@Override
		public void onBestFriendsErrorResponse(String error) {
			if(callback != null) {
				callback.onDataChanged(Result.NACK, DataType.BESTFRIENDS, new SocialLibraryError(ErrorCode.BESTFRIENDS_UNEXPECTED, error));
			}			
		}

		@Override
		public void onBestFriendsResponse(String code, String message, Vector<Friend> friendsFromIA) {
			// Only the literal code "ack" counts as success. A null or any other code becomes a
			// NACK that carries the server message.
			if(code != null && code.equals("ack")) {
				// Store into database
				DatabaseManager.getInstance(context).updateFriends(friendsFromIA, friendsFromFB);
				// Notify
				if(callback != null)
					callback.onDataChanged(Result.ACK, DataType.BESTFRIENDS, null);
			}
			else {
				if(callback != null) 
					callback.onDataChanged(Result.NACK, DataType.BESTFRIENDS, new SocialLibraryError(ErrorCode.BESTFRIENDS, message));
			}
		}
		
		@Override
		public void onGetStatusErrorResponse(String error) {
			if(callback != null) {
				callback.onDataChanged(Result.NACK, DataType.STATUS, new SocialLibraryError(ErrorCode.GETSTATUS_UNEXPECTED, error));
			}			
		}

		@Override
		public void onGetStatusResponse(String code, String results) {
			if(code != null && code.equals("ack")) {
				// Store status 
				currentStatus = results;
				
				// Notify
				if(callback != null) {
					callback.onDataChanged(Result.ACK, DataType.STATUS, null);
				}
			}
			else {
				if(callback != null) {
					callback.onDataChanged(Result.NACK, DataType.STATUS, new SocialLibraryError(ErrorCode.GETSTATUS, results));
				}
			}
		}
		
		@Override
		public void onLoginErrorResponse(String error) { }

		@Override
		public void onLoginResponse(Vector<String> results) { }
		
		@Override
		public void onPingErrorResponse(String error) {
			// Notify
			if(callback != null) {
				callback.onPingCompleted(Result.NACK, new SocialLibraryError(ErrorCode.PING_UNEXPECTED, error));
			}
		}

		@Override
		public void onPingResponse(String code, String message) {
			if(code != null && code.equals("ack")) {
				// Notify
				if(callback != null) {
					callback.onPingCompleted(Result.ACK, null);
				}
			}
			else {
				// Notify
				if(callback != null) {
					callback.onPingCompleted(Result.NACK, new SocialLibraryError(ErrorCode.PING, message));
				}
			}
		}
		
		@Override
		public void onRegisterErrorResponse(String error) {
			// Reset user's info
			userInfo.resetUserInfo();

			if(callback != null) {
				callback.onLoginCompleted(Result.NACK, new SocialLibraryError(ErrorCode.LOGIN_REGISTER_UNEXPECTED, error));
			}
		}

		@Override
		public void onRegisterResponse(Vector<String> results) {			
			// The register reply is read by position. Index 0 holds the status code. Index 1 holds
			// the access key on "ack" and the error message otherwise, when the reply gave one.
			if(results != null && !results.isEmpty() && results.get(0) != null) {
				if (results.get(0).equals("ack")) {
					// Memorize access key
					userInfo.setAccessKey(results.get(1));

					// A successful register alone does not log the user in. The ACK waits until
					// the picture task has also passed through checkCompleteness.
					if(checkCompleteness(false, true)) {
						// Set info as logged
						userInfo.setLoggedIn(true);

						// Save info into database
						DatabaseManager.getInstance(context).setMe(userInfo);

						if(callback != null) {
							callback.onLoginCompleted(Result.ACK, null);
						}
					}
				}
				else {
					if(callback != null) {
						callback.onLoginCompleted(Result.NACK, new SocialLibraryError(ErrorCode.LOGIN_REGISTER, results.size() > 1 ? results.get(1) : new String()));
					}
				}
			}
			else {
				if(callback != null) {
					callback.onLoginCompleted(Result.NACK, new SocialLibraryError(ErrorCode.LOGIN_REGISTER_NULL, "Null response from server"));
				}
			}
		}
		
		@Override
		public void onSetStatusErrorResponse(String error) {
			if(callback != null) {
				callback.onStatusCompleted(Result.NACK, new SocialLibraryError(ErrorCode.SETSTATUS_UNEXPECTED, error));
			}
		}

		@Override
		public void onSetStatusResponse(String code, String message) {
			if(code != null && code.equals("ack")) {
				if(callback != null) {
					callback.onStatusCompleted(Result.ACK, null);
				}
			}
			else {
				if(callback != null) { 
					callback.onStatusCompleted(Result.NACK, new SocialLibraryError(ErrorCode.SETSTATUS, message));
				}
			}
		}
		
		@Override
		public void onGetLeaderboardErrorResponse(String error) {
			if(callback != null) {
				callback.onDataChanged(Result.NACK, DataType.LEADERBOARD, new SocialLibraryError(ErrorCode.LEADERBOARD_UNEXPECTED, error));
			}
		}

		@Override
		public void onGetLeaderboardResponse(String code, String message, Vector<LeaderboardEntry> results, String leaderboard) {
			if(code != null && code.equals("ack")) { 
				// Store leaderboard into database
				DatabaseManager.getInstance(context).updateLeaderboard(results, leaderboard);
				
				// Notify
				if(callback != null) {
					callback.onDataChanged(Result.ACK, DataType.LEADERBOARD, null);
				}
			}
			else {
				if(callback != null) {
					callback.onDataChanged(Result.NACK, DataType.LEADERBOARD, new SocialLibraryError(ErrorCode.LEADERBOARD, message));
				}
			}
		}
		
		@Override
		public void onSendGiftErrorResponse(String error) {
			if(callback != null) {
				callback.onSendGiftCompleted(Result.NACK, new SocialLibraryError(ErrorCode.SENDGIFT_UNEXPECTED, error));
			}
		}
		
		@Override
		public void onSendGiftResponse(String code, String message) {
			if (code != null && code.equals("ack")) {
				if (callback != null) {
					callback.onSendGiftCompleted(Result.ACK, null);
				}
			} else {
				if (callback != null) {
					callback.onSendGiftCompleted(Result.NACK, new SocialLibraryError(ErrorCode.SENDGIFT, message));
				}
			}
		}
		
		@Override
		public void onGiftReceivedErrorResponse(String error) {
			if(callback != null) {
				callback.onGiftReceivedCompleted(Result.NACK, new SocialLibraryError(ErrorCode.GIFTRECEIVED_UNEXPECTED, error));
			}
		}
		
		@Override
		public void onGiftReceivedResponse(String code, String message) {
			if (code != null && code.equals("ack")) {
				if (callback != null) {
					callback.onGiftReceivedCompleted(Result.ACK, null);
				}
			} else {
				if (callback != null) {
					callback.onGiftReceivedCompleted(Result.NACK, new SocialLibraryError(ErrorCode.GIFTRECEIVED, message));
				}
			}
		}
		
		@Override
		public void onGetGiftsErrorResponse(String error) {
			if(callback != null) {
				callback.onDataChanged(Result.NACK, DataType.GIFTS, new SocialLibraryError(ErrorCode.GETGIFTS_UNEXPECTED, error));
			}
		}

		@Override
		public void onGetGiftsResponse(String code, String message, Vector<Gift> results) {
			if (code != null && code.equals("ack")) {
				// Store gifts
				gifts = results;
				
				// Notify
				if (callback != null) {
					callback.onDataChanged(Result.ACK, DataType.GIFTS, null);
				}
			} else {
				if (callback != null) {
					callback.onDataChanged(Result.NACK, DataType.GIFTS, new SocialLibraryError(ErrorCode.GETGIFTS, message));
				}
			}
		}
		
		@Override
		public void onGiftsSentErrorResponse(String error) {
			if(callback != null) {
				callback.onDataChanged(Result.NACK, DataType.GIFTSSENT, new SocialLibraryError(ErrorCode.GIFTSSENT_UNEXPECTED, error));
			}
		}

		@Override
		public void onGiftsSentResponse(String code, String message, Vector<Gift> results) {
			if (code != null && code.equals("ack")) {
				// Store gifts
				giftsSent = results;
				
				// Notify
				if (callback != null) {
					callback.onDataChanged(Result.ACK, DataType.GIFTSSENT, null);
				}
			} else {
				if (callback != null) {
					callback.onDataChanged(Result.NACK, DataType.GIFTSSENT, new SocialLibraryError(ErrorCode.GIFTSSENT, message));
				}
			}
		}
	}
	
	/**
	 * The Facebook session callback implementation.
	 */
	private class FBSessionCallback implements StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Handle any FB error
			if (exception != null) 
				handleError(exception);

			// Forward session state to method
			onSessionStateChange(session, state, exception);
		} 
	}
	
	/**
	 * An AsyncTask to update the user's info picture.
	 */
	private class PictureFB extends AsyncTask<Object, Void, Object> {
		@Override
		protected void onPostExecute(Object result) {
			// The picture task reaches this point even when the download failed, because
			// doInBackground swallows the exception. A missing picture therefore never blocks the
			// login ACK.
			if(checkCompleteness(true, false)) {
				// Set info as logged
				userInfo.setLoggedIn(true);

				// Save info into database
				DatabaseManager.getInstance(context).setMe(userInfo);

				if(callback != null) {
					callback.onLoginCompleted(Result.ACK, null);
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {				
				// Create an URL to get the picture from
				URL pictureUrl = new URL("https://graph.facebook.com/" + userInfo.getId() + "/picture?type=square&access_token=" + Session.getActiveSession().getAccessToken());

				// Download the image
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream is = pictureUrl.openConnection().getInputStream();
				if (is != null) {
					// The picture is read in 1024-byte chunks until read() returns -1. For
					// example, 2500 bytes arrive as 1024 + 1024 + 452, and only the count actually
					// read is written.
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while(true) {
						bytesRead = is.read(buffer);
						if(bytesRead == -1)
							break;
						baos.write(buffer, 0, bytesRead);
					}
					is.close();
					// Picture data is replaced only after the whole stream has been read. Any
					// earlier exception leaves the previous picture in place.
					userInfo.setPictureData(baos.toByteArray());
				}
			} catch (Exception e) {}

			return null;
		}
	}
	
	/**
	 * An AsyncTask to update all the user's friends images in the database.
	 */
	private class PicturesFB extends AsyncTask<Friend, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			// Save info into database
			DatabaseManager.getInstance(context).updateAllFriends(friendsFromFB);
		}

		@Override
		protected Void doInBackground(Friend... friends) {
			for(int i = 0; i < friends.length; i++) {
				// A failed download skips only that friend, who keeps any earlier image, and the
				// loop goes on with the next one.
				try {				
					// Create an URL to get the picture from
					URL pictureUrl = new URL("https://graph.facebook.com/" + friends[i].getId() + "/picture?type=square&access_token=" + Session.getActiveSession().getAccessToken());

					// Download the image
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					InputStream is = pictureUrl.openConnection().getInputStream();
					if (is != null) {
						byte[] buffer = new byte[1024];
						int bytesRead = 0;
						while(true) {
							bytesRead = is.read(buffer);
							if(bytesRead == -1)
								break;
							baos.write(buffer, 0, bytesRead);
						}
						is.close();
						friends[i].setImage(baos.toByteArray());
					}
				} catch (Exception e) {}
			}

			return null;
		}
	}
	
	/**
	 * An AsyncTask to update all the user's friends who are also game server users with the best friends method.
	 */
	private class UpdateDataFriendsAsync extends AsyncTask<JSONArray, Void, Void> {
		@Override	
		protected Void doInBackground(JSONArray... jsonarray) {
			try {
				// Store the JSONArray
				JSONArray jarr = jsonarray[0];
				
				// Create and alimentate a List<String> with friend ids for the best friends request and alimentate the FB friends vector
				Vector<String> friends = new Vector<String>();
				
				// The shared friend vector is cleared and refilled on this background thread.
				friendsFromFB.clear();
				
				for(int i = 0; jarr != null && i < jarr.length(); i++) {
					JSONObject entry = jarr.getJSONObject(i);							
					// Rows missing uid, username or name are dropped from both the local list and
					// the server request. For example, 250 rows with 3 lacking a username yield
					// 247 friends.
					if(entry != null && !entry.isNull("uid") && !entry.isNull("username") && !entry.isNull("name")) {
						// Memorize friend
						Friend friend = new Friend();
						// uid may be parsed as a JSON number, so toString() is used to get its
						// text.
						friend.setId(entry.get("uid").toString());
						friend.setUsername(entry.get("uid").toString());
						friend.setName(entry.get("name").toString());
						
						// Add friend to vector
						friendsFromFB.add(friend);
						
						// Add uid to request
						friends.add(entry.get("uid").toString());
					}
				}
				
				// Store friends into db (erasing data)
				DatabaseManager.getInstance(context).updateAllFriends(friendsFromFB);
												
				// Retrieve images too (if enabled)
				if(downloadFriendsImages) {
					friendsPicturesTask.execute(friendsFromFB.toArray(new Friend[]{}));
				}
				
				// Create the user config from userInfo
				CommLayerConfiguration commLayerConf = new CommLayerConfiguration();
				commLayerConf.setAppName(appName);
				commLayerConf.setAppKey(appKey);
				commLayerConf.setLanguageCode(languageCode);
				commLayerConf.setCountryCode(countryCode); 
				commLayerConf.setListener(new CommLayerCallback());
				
				// Set bestfriends configs with game user friends list
				commLayerConf.setBestFriendsUsername(userInfo.getId());
				commLayerConf.setBestFriendsAccessKey(userInfo.getAccessKey());
				// Only the uids kept by the filter above are sent, in the same order as
				// friendsFromFB.
				commLayerConf.setBestFriendsFriends(friends);
				
				// Call the appropriate method
				CommLayer commLayer = new CommLayer();
				commLayer.init(commLayerConf);
				commLayer.bestFriends();
			} catch (Exception e) {
				// This NACK is delivered on the AsyncTask's background thread, so the listener
				// must not touch views directly here.
				if(callback != null) {
					callback.onDataChanged(Result.NACK, DataType.BESTFRIENDS, new SocialLibraryError(ErrorCode.BESTFRIENDS, e.getMessage()));
				}
			}
			return null;
		}  
    }
}
