/*
 * Declares the callbacks through which request results are reported. Each request kind has one
 * success method and one error method, and every error method takes a single message string. The
 * kinds are ping, register, login, best friends, get and set status, leaderboard, send gift, gift
 * received, gifts sent and get gifts. Most success methods receive a code and a message string,
 * plus a list of Friend, Gift or LeaderboardEntry objects where the request returns records.
 */
package com.melberen.iappsociallibrary.commlayer.logic;

import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.logic.Gift;
import com.melberen.iappsociallibrary.logic.LeaderboardEntry;

import java.util.Vector;

public interface CommLayerListener {
	public abstract void onPingResponse(String pingCode, String pingMsg);

	public abstract void onPingErrorResponse(String msg);

	/**
	 * Register and login hand over the raw Vector<String> of parsed values rather than a separate
	 * code and message.
	 */
	public abstract void onRegisterResponse(Vector<String> results);

	public abstract void onRegisterErrorResponse(String msg);

	public abstract void onLoginResponse(Vector<String> results);

	public abstract void onLoginErrorResponse(String msg);

	public abstract void onBestFriendsResponse(String bestFriendsCode,
			String bestFriendsMsg, Vector<Friend> bestFriendsList);

	public abstract void onBestFriendsErrorResponse(String msg);

	public abstract void onGetStatusResponse(String getStatusCode,
			String getStatusMsg);

	public abstract void onGetStatusErrorResponse(String msg);

	public abstract void onSetStatusResponse(String setStatusCode,
			String setStatusMsg);

	public abstract void onSetStatusErrorResponse(String msg);

	/**
	 * Besides the entry list, the leaderboard reply carries a separate leaderboardTop string.
	 */
	public abstract void onGetLeaderboardResponse(String leaderboardCode,
			String leaderboardMsg,
			Vector<LeaderboardEntry> leaderboardEntryList, String leaderboardTop);

	public abstract void onGetLeaderboardErrorResponse(String msg);

	public abstract void onSendGiftResponse(String sendGiftCode,
			String sendGiftMsg);

	public abstract void onSendGiftErrorResponse(String msg);

	public abstract void onGiftReceivedResponse(String giftReceivedCode,
			String giftReceivedMsg);

	public abstract void onGiftReceivedErrorResponse(String msg);

	public abstract void onGiftsSentResponse(String giftsSentCode,
			String giftsSentMsg, Vector<Gift> giftsSentList);

	public abstract void onGiftsSentErrorResponse(String msg);

	public abstract void onGetGiftsResponse(String getGiftsCode,
			String getGiftsMsg, Vector<Gift> getGiftsList);

	public abstract void onGetGiftsErrorResponse(String msg);
}
