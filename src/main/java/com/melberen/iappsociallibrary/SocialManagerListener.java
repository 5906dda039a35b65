package com.melberen.iappsociallibrary;

import com.melberen.iappsociallibrary.constants.Constants;
import com.melberen.iappsociallibrary.logic.SocialLibraryError;

import java.util.ArrayList;

/**
 * Results of social operations. Each callback carries a Result and a SocialLibraryError.
 */
public interface SocialManagerListener {
	// CALLBACKS AFTER USER'S LOGIN
	public void onLoginCompleted(Constants.Result success, SocialLibraryError error);
	
	// CALLBACKS AFTER USER'S LOGOUT
	public void onLogoutCompleted(Constants.Result success, SocialLibraryError error);
	
	// CALLBACKS AFTER USER'S STATUS ENQUIRY
	public void onStatusCompleted(Constants.Result success, SocialLibraryError error);
	
	// CALLBACKS AFTER USER'S PING
	public void onPingCompleted(Constants.Result success, SocialLibraryError error);
	
	// CALLBACKS AFTER INVITE TO FRIENDS
	public void onInviteFriendsCompleted(Constants.Result success, SocialLibraryError error, ArrayList<String> invitedFriends);
	
	// CALLBACKS AFTER A GIFT HAS BEEN SENT
	public void onSendGiftCompleted(Constants.Result success, SocialLibraryError error);
	
	// CALLBACKS AFTER A GIFT HAS BEEN RECEIVED
	public void onGiftReceivedCompleted(Constants.Result success, SocialLibraryError error);
	
	/**
	 * Reports which kind of data changed through DataType, rather than the end of one particular
	 * operation.
	 */
	public void onDataChanged(Constants.Result result, Constants.DataType resource, SocialLibraryError error);
}
