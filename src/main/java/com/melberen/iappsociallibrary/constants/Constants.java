/*
 * Gathers the library's fixed values in one place: the server base address, which a system
 * property can override, service paths, keys for values exchanged with the client, error texts,
 * local database settings and Facebook-related strings. It holds no state besides constants, and
 * its two enums give typed forms of acknowledgement results and of the kinds of data handled.
 */
package com.melberen.iappsociallibrary.constants;

/**
 * Contiene tutte le costanti utilizzate all'interno della libreria, come ad esempio gli URL del server
 * a cui connettersi e le costanti utilizzate per la comunicazione con il library client, ecc..
 */
public class Constants {

	//Autenticazione Facebook
	public static final String APPL_TAG = "1";

	//costanti server
	public static final String SERVER_NAME       		 = "https://www.server.example/";
	/**
	 * Base URL of the game server, ending with "/": the system property iappsocial.server if set,
	 * SERVER_NAME otherwise. Every request and the digest credentials' scope read it here.
	 */
	public static String getServerName() {
		// The property is read on every call, so setting it later changes all later results; an
		// override has to keep the trailing slash the Javadoc promises.
		return System.getProperty("iappsocial.server", SERVER_NAME);
	}
	/**
	 * Service paths for authentication and synchronisation requests, kept apart from the base
	 * address so that address can change on its own.
	 */
	public static final String SERVICE_AUTH_URL     	 = "/xs_auth.android.php";
	public static final String SERVICE_SYNCHRO_URL       = "/xs_synchro.android.php";

	//costanti comunicazione Social Library Client
	public static final String LEADERBOARD_RECORDS       = "leaderboard_records";
	public static final String FB_LOGGEDIN_FB            = "logged_in_using_facebook";
	public static final String FB_LOGGEDIN_AS            = "logged_in_as";
	public static final String APP_NAME           		 = "app_social_name";
	public static final String APP_KEY           		 = "app_social_key";
	public static final String PLATFORM           	     = "android";

	//costanti Social Library
	public static final String NULL_RESPONSE_ERRORE      = "Null response from server";
	public static final String LOGIN_ME_INFO_ERROR      = "Unable to retrieve info about user from FB";

	//db
	public static final int 	DATABASE_VERSION 		 = 1;
	public static final String 	DATABASE_NAME 			 = "iappsocial";
	public static final String			ACK 					 = "ack";
	public static final String			NACK 					 = "nack";
	/**
	 * Manifest meta-data key under which the Facebook SDK looks up the application id.
	 */
	public final static String			APPLICATIONID		 	 = "com.facebook.sdk.ApplicationId";
	public static final String			FB_DEFAULT_IMG		 	 = "R0lGODlhMgAyAPcAAPP1+dzh7eXp8tHY58jR4s3V5O7x9vn6/Oru9NTa6Pz9/uns8/b4+vX2+v7+//b3+trg7MvT5MfQ4vj5+9fd6t7k7uPn8MbO4czT5PHz+NXc6dbc6dLZ6MbP4f///8TN4AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACwAAAAAMgAyAEcI/wA7CBxIsKDBgwgTFvzAsKHDhw0reJhIsSJFBBAzatzI8IDFjyAnXuBIEiKEkCgrLijJ0uGFlCATtJzJkADMjxpoNhxg4KbPnw0o6GQ5oIKBCRGGzhTw02IDpRwzNK2oAOrGk1MnrrTKEcBPrho7WMhaEUFSsGjTctTg9eMAtRuZTn0AtyEDshPrfniA10PdAh7xboAroa8HDnqlTnWg12HTt40bNsUQ+YPcpk/Bbmhr+OOBAGEVih5NemDl0xoJBFA8ETTqhhj4ooTwekFTuo0j4KVdl/VivYHJdqg7oe9wuJyz6rVNdkJd5nhxpx1g2LVaw2fh4iXQOEBWA5V7/jSsetp3ytfBYR6PXPhnzsgasgqIrIBsdq4YEHSmmAHxTAkW1LdfSgtQBhEFxQ1IlgIVfBAQADs=";
	public static final String			FB_LOGOUT_ACTION		 	 = "logout";
	public static final String			FB_CANCEL_ACTION		 	 = "cancel";
	public static final String			DOWNLOAD_FRIENDS_IMG		 	 = "download_friends_img";

	/**
	 * The enum names match the ack and nack strings above once upper-cased, e.g.
	 * Result.ACK.name().toLowerCase() equals ACK.
	 */
	public static enum Result
	{
		ACK, 
		NACK
	}
	
	/**
	 * Ordinals follow declaration order, 0 for BESTFRIENDS to 4 for GIFTS, so reordering the
	 * values changes what ordinal() returns.
	 */
	public enum DataType
	{
		BESTFRIENDS, 
		LEADERBOARD, 
		STATUS, 
		GIFTSSENT, 
		GIFTS
	}
}
