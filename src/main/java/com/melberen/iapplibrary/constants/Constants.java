/*
 * Holds the shared constant values for the library: server URLs built on one base address, network
 * limits, intent extra keys, lookup keys for settings and texts, file names and numeric message
 * codes. Nearly every member is a static final value, so other code reads it directly and nothing
 * needs to be set up first. The one exception is appServerVersion, a mutable static field that any
 * class can read or overwrite.
 */
package com.melberen.iapplibrary.constants;

public class Constants {
	
	/**
	 * Base address for the absolute URLs below; it ends with a slash, so the paths joined to it
	 * start without one.
	 */
	public static final String SERVER_NAME = "http://www.server.example/";
	/**
	 * The only non-final field, so its value is whatever the last writer in the process stored; it
	 * starts as a new String instead of null, so reading it before any write does not throw.
	 */
	public static String appServerVersion = new String();
	public static final String PLATFORM_KINDLE = "android_kindle";
	public static final String PLATFORM = "android";
	/**
	 * The Android and Kindle news services share the same script name and differ only in the
	 * directory joined after SERVER_NAME.
	 */
	public static final String SERVICE_URL_NEWS = SERVER_NAME + "notifications/xs.android.notif.php";
	public static final String SERVICE_URL_NEWS_AMAZON = SERVER_NAME + "notifications_kindle/xs.android.notif.php";
	
	/**
	 * Unlike the news URLs this path has no host and starts with a slash, so it only forms a full
	 * URL once a host is put in front of it.
	 */
	public static final String SERVICE_URL = "/xs.android.php";
	
	// URL FB 
	public static final String URL_FB = "http://m.facebook.com/ExampleStudio";
	
	/**
	 * Ends with "idNews=", so the news id is appended directly to form the request, e.g. NEWS_URL
	 * + "42".
	 */
	public final static String NEWS_URL = SERVER_NAME + "notifications/viewImage.notif.php?idNews=";
	public final static String NEWS_URL_AMAZON = SERVER_NAME + "notifications_kindle/viewImage.notif.php?idNews=";
	/**
	 * Relative like SERVICE_URL; the HP variant differs only by the extra imagehp=1 parameter
	 * placed before the id.
	 */
	public final static String MOREGAMES_URL = "/viewImage.php?idMoreGame=";
	public final static String MOREGAMES_URL_HP = "/viewImage.php?imagehp=1&idMoreGame=";

	public static final int CONN_TIMEOUT = 1000;
	public static final int MAX_HTTP_RETRY = 5;
	
	// for the digest authentication
	public static final String DIGEST_USER = "DIGEST_USER_PLACEHOLDER",
			   DIGEST_PWD = "DIGEST_PASSWORD_PLACEHOLDER",
			   DIGEST_DOMAIN = "wp";
	
	public static final String MOBILE_KEY = "MOBILE_KEY_PLACEHOLDER";
	
	// intents
	public static final String JUST_STARTED_INTENT = "com.melberen.iapplibrary.justStarted";
	/**
	 * Intent extra keys carry the package name as a prefix so they cannot clash with extras that
	 * other components put on the same Intent.
	 */
	public static final String UPDATE_ALERT_INTENT_TEXT = "com.melberen.iapplibrary.updateAlertText";
	public static final String UPDATE_ALERT_INTENT_TITLE = "com.melberen.iapplibrary.updateAlertTitle";
	public static final String UPDATE_ALERT_INTENT_YES = "com.melberen.iapplibrary.updateAlertYes";
	public static final String UPDATE_ALERT_INTENT_NO = "com.melberen.iapplibrary.updateAlertNo";
	public static final String UPDATE_ALERT_INTENT_LINK = "com.melberen.iapplibrary.updateAlertLink";
	public static final String EXTRA_CROSS_TEXT = "com.melberen.iapplibrary.crossText";
	public static final String EXTRA_CROSS_TITLE = "com.melberen.iapplibrary.crossTitle";
	public static final String EXTRA_CROSS_YES = "com.melberen.iapplibrary.crossYes";
	public static final String EXTRA_CROSS_NO = "com.melberen.iapplibrary.crossNo";
	public static final String EXTRA_CROSS_LINK = "com.melberen.iapplibrary.crossLink";
	public static final String EXTRA_CROSS_CODE = "com.melberen.iapplibrary.crossCode";
	public static final String EXTRA_CROSS_BITMAP = "com.melberen.iapplibrary.crossBitmap";
	public static final String EXTRA_CROSS_ICON = "com.melberen.iapplibrary.crossIcon";
	public static final String EXTRA_ANALYTICS_EVENT = "com.melberen.iapplibrary.analyticsEvent";
	
	
	/**
	 * From here on, most strings are lookup keys whose values are fetched elsewhere, not the
	 * values themselves.
	 */
	public static final String LOGO = "logo";
	public static final String HOME_TITLE = "home_title";
	public static final String HOME_BACKGROUND = "home_background";
	public static final String BOTTONE_MAIN_TITLE = "bottone_main_title";
	public static final String TOOLBAR_MOREGAMES = "toolbar_button_moregames";
	public static final String ENABLE_MAIN_MUSIC = "enable_main_music";
	public static final String ENABLE_GAME_SPLASH = "enable_game_splash";
	public static final String ENABLE_BUTTON_SOUND = "enable_button_sound";
	public static final String MAIN_MUSIC_LOOP = "main_music_loop";
	public static final String MAIN_TITLE_LOOP = "main_title_loop";
	
	public static final String MAX_SLEEP_TIME_IN_S = "max_sleep_time_in_s";
	
	
	
	public static final int TIMER_SPLASH = 1500;
	public static final int TIMER_SPLASH2 = 3500;
	
	/**
	 * Child indexes for the home and more-games views; they must stay distinct because they select
	 * which child is shown.
	 */
	public static final int HOME_CHILD = 0;
	public static final int MOREGAMES_CHILD = 1;
	
	public static final String BTNHOME_PLAY = "btnhome_play";
	public static final String BTNHOME_PLAY2 = "btnhome_play2";
	public static final String BTNHOME_SHARE = "btnhome_share";
	public static final String BTNHOME_FB = "btnhome_fb";
	public static final String BTNHOME_MOREGAMES = "btnhome_moregames";
	public static final String BTNMOREGAMES_BACK = "more_games_back";
	public static final String BTNQUIT_YES = "quit_yes";
	public static final String BTNQUIT_NO = "quit_no";
	public static final String BTNQUIT_MOREGAMES = "quit_moregames";
	
	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_TEXT = "share_text";
	public static final String SHARE_SUBJECT = "share_subject";
	
	public static final String SHARE_TITLE_KINDLE = "share_title_kindle";
	public static final String SHARE_TEXT_KINDLE = "share_text_kindle";
	public static final String SHARE_SUBJECT_KINDLE = "share_subject_kindle";
	
	public static final String SHARE_NO_PROG_FOUND = "share_no_prog_found";
	
	public static final String ADMOB_UNIT_ID = "admob_unit_id";
	public static final String ANALYTICS_ID = "analytics_id";
	
	public static final String GAME_CLASS_NAME = "game_class_name";
	public static final String GAME2_CLASS_NAME = "game2_class_name";
	
	public static final String APP_SERVER_NAME = "app_server_name";
	public static final String APPLICATION_ID = "application_id";
	
	public static final String GAME_LOGO = "game_logo";
	
	public static final String RATE_TITLE = "rate_title";
	public static final String RATE_MESSAGE = "rate_message";
	public static final String RATE_YES = "rate_yes";
	public static final String RATE_LATER = "rate_later";
	public static final String RATE_NEVER = "rate_never";
	public static final String RATE_URI = "rate_uri";
	public static final String RATE_URI_KINDLE = "rate_uri_kindle";
	public static final String RATE_FIRST = "rate_first";
	public static final String RATE_NEXT = "rate_next";
	
	public static final String MOREGAMES_EVENT = "moregames_event";
	public static final String ON_START_EVENT = "on_start_event";
	public static final String ON_RESTART_EVENT = "on_restart_event";
	public static final String ON_DESTROY_EVENT = "on_destroy_event";
	
	public static final String CROSS_PROMOTION_EVENT = "cross_promotion_event";
	public static final String CROSS_PROMOTION_YES = "cross_promotion_yes";
	public static final String CROSS_PROMOTION_NO = "cross_promotion_no";
	
	public static final String UPDATE_ALERT_EVENT = "update_alert_event";
	public static final String UPDATE_ALERT_FREQ = "update_alert_freq";
	public static final String UPDATE_ALERT_TITLE = "update_alert_title";
	public static final String UPDATE_ALERT_TEXT = "update_alert_text";
	public static final String UPDATE_ALERT_YES = "update_alert_yes";
	public static final String UPDATE_ALERT_NO = "update_alert_no";
	
	public static final String ANALYTICS_EVENT = "analytics_event";

	public static final String MP_ICON = "mp_icon";
	public static final String MP_TITLE = "mp_title";
	public static final String MP_TEXT = "mp_text";
	public static final String MP_LINK = "mp_link";
	public static final String MP_IMAGE = "mp_image";
	
	public static final String FONT_FACE = "sunday_comics.otf";
	
	/**
	 * Playback state codes stored as short; any new state needs a value other than 0 and 1.
	 */
	public static final short NO_PLAYING = 0;
	public static final short HOME_PLAYING = 1;
	
	public static final String REQUEST_CHECK_RATE = "request_check_rate";
	
	/**
	 * Directory and file names for locally stored data; changing one makes data already saved
	 * under the old name unreachable.
	 */
	public static final String NOTIFICATIONS_FILE_DIR = "ian";
	public static final String NOTIFICATIONS_FILE_NAME = "n.dat";
	public static final String FILENAMERATING = "rdata";
	public static final String FILENAMECP = "cpdata";
	public static final String FILENAMEUPDATE = "updata";
	
	
	public static final String NOTIFICATION_ICON = "notification_icon";
	public static final String NEWS_TICKER_TEXT = "news_ticker_text";
	public static final String NEWS_TITLE = "news_title";
	public static final String NEWS_TEXT = "news_text";
	
	public static final String UPDATE_TICKER_TEXT = "update_ticker_text";
	public static final String UPDATE_TITLE = "update_title";
	public static final String UPDATE_TEXT = "update_text";
	
	/**
	 * Message codes 1 to 5 tell the receiving code which kind of result has arrived; each must
	 * stay unique, so a new message needs an unused number.
	 */
	public static final int MSG_CROSS_PROMOTION_RECEIVED_MSG = 1;
	public static final int MSG_NEWS_RECEIVED_MSG = 2;
	public static final int MSG_MOREGAMES_RECEIVED_MSG = 3;
	public static final int MSG_MOREGAMESHP_RECEIVED_MSG = 4;
	public static final int MSG_SHOW_UPDATE_ALERT_MSG = 5;
	
	public static final String APPL_TAG = "1";
}
