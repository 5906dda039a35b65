/*
 * Holds the settings and per-request parameters that the communication layer reads when it builds
 * calls to the server. The shared values are app name, key, language and country. After them comes
 * one group of fields for each request kind, each group marked by a common prefix: register,
 * login, bestFriends, getStatus, setStatus, getLeaderboard, sendGift, giftReceived, gifts and
 * giftsSent. Callers fill the fields through the setters before a request is issued. CommManager
 * takes one instance in its constructor and reuses it for every request it builds. The class
 * neither validates nor copies anything, so each getter returns exactly what the last setter
 * stored.
 */
package com.melberen.iappsociallibrary.commlayer.logic;

import java.util.Vector;

/**
 * The class is mutable and unsynchronized, and CommManager holds it by reference, so a setter
 * called after that manager is constructed still changes the next request it builds.
 */
public class CommLayerConfiguration {
	/**
	 * Callback target kept with the configuration. CommLayerListener declares one success method
	 * and one error method for each request kind. This field is null until setListener is called.
	 */
	private CommLayerListener listener;

	/**
	 * CommManager places this value between Constants.getServerName() and "/xs_auth.android.php"
	 * to form the endpoint URL, so an appName of "game" gives a path ending in
	 * "game/xs_auth.android.php". Any slash needed before it must come from the server name.
	 */
	private String appName;

	/**
	 * Written as the app_key element of every request that CommManager builds.
	 */
	private String appKey;

	/**
	 * Written into the lang element of each request. A null value is appended by StringBuilder as
	 * the text "null", so set it before any request is made.
	 */
	private String languageCode;

	/**
	 * Written into the from element, with the same null behaviour as languageCode.
	 */
	private String countryCode;

	/**
	 * The per-request groups start here. CommManager's ping request reads none of them; it uses
	 * only appName, appKey, languageCode and countryCode.
	 */
	private String registerUsertype;

	private String registerUsername;

	private String registerPasswd;

	private String registerTokenfb;

	private String loginUsertype;

	private String loginUsername;

	private String loginPasswd;

	private String loginTokenfb;

	private String bestFriendsUsername;

	private String bestFriendsAccessKey;

	/**
	 * Stored by reference: setBestFriendsFriends keeps the caller's Vector, so later edits to that
	 * Vector show through getBestFriendsFriends. It is null until set.
	 */
	private Vector<String> bestFriendsFriends;

	private String getStatusUsername;

	private String getStatusAccessKey;

	private String setStatusUsername;

	private String setStatusAccessKey;

	private String setStatusStatus;

	private String setStatusName;

	private String setStatusImage;

	private String getLeaderboardUsername;

	private String getLeaderboardAccessKey;

	/**
	 * A primitive int, so it reads 0 until setGetLeaderboardNRecords is called. No range check is
	 * made here.
	 */
	private int getLeaderboardNRecords;

	private String getLeaderboardTipoClassifica;

	private String sendGiftUsername;

	private String sendGiftAccessKey;

	private String sendGiftReceiver;

	private String sendGiftData;

	private String giftReceivedUsername;

	private String giftReceivedAccessKey;

	/**
	 * Defaults to 0, like getLeaderboardNRecords, so an unset id cannot be told apart from an id
	 * explicitly set to 0.
	 */
	private int giftReceivedId;

	private String giftsUsername;

	private String giftsAccessKey;

	private String giftsSentUsername;

	private String giftsSentAccessKey;

	private String giftsSentFrom;

	/**
	 * Belongs to the register group even though it is declared after the gift fields; its
	 * accessors likewise sit at the end of the class.
	 */
	private String registerName;

	public CommLayerListener getListener() {
		return listener;
	}

	public void setListener(CommLayerListener listener) {
		this.listener = listener;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getRegisterUsertype() {
		return registerUsertype;
	}

	public void setRegisterUsertype(String registerUsertype) {
		this.registerUsertype = registerUsertype;
	}

	public String getRegisterUsername() {
		return registerUsername;
	}

	public void setRegisterUsername(String registerUsername) {
		this.registerUsername = registerUsername;
	}

	public String getRegisterPasswd() {
		return registerPasswd;
	}

	public void setRegisterPasswd(String registerPasswd) {
		this.registerPasswd = registerPasswd;
	}

	public String getRegisterTokenfb() {
		return registerTokenfb;
	}

	public void setRegisterTokenfb(String registerTokenfb) {
		this.registerTokenfb = registerTokenfb;
	}

	public String getLoginUsertype() {
		return loginUsertype;
	}

	public void setLoginUsertype(String loginUsertype) {
		this.loginUsertype = loginUsertype;
	}

	public String getLoginUsername() {
		return loginUsername;
	}

	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}

	public String getLoginPasswd() {
		return loginPasswd;
	}

	public void setLoginPasswd(String loginPasswd) {
		this.loginPasswd = loginPasswd;
	}

	public String getLoginTokenfb() {
		return loginTokenfb;
	}

	public void setLoginTokenfb(String loginTokenfb) {
		this.loginTokenfb = loginTokenfb;
	}

	public String getBestFriendsUsername() {
		return bestFriendsUsername;
	}

	public void setBestFriendsUsername(String bestFriendsUsername) {
		this.bestFriendsUsername = bestFriendsUsername;
	}

	public String getBestFriendsAccessKey() {
		return bestFriendsAccessKey;
	}

	public void setBestFriendsAccessKey(String bestFriendsAccessKey) {
		this.bestFriendsAccessKey = bestFriendsAccessKey;
	}

	public Vector<String> getBestFriendsFriends() {
		return bestFriendsFriends;
	}

	public void setBestFriendsFriends(Vector<String> bestFriendsFriends) {
		this.bestFriendsFriends = bestFriendsFriends;
	}

	public String getGetStatusUsername() {
		return getStatusUsername;
	}

	public void setGetStatusUsername(String getStatusUsername) {
		this.getStatusUsername = getStatusUsername;
	}

	public String getGetStatusAccessKey() {
		return getStatusAccessKey;
	}

	public void setGetStatusAccessKey(String getStatusAccessKey) {
		this.getStatusAccessKey = getStatusAccessKey;
	}

	public String getSetStatusUsername() {
		return setStatusUsername;
	}

	public void setSetStatusUsername(String setStatusUsername) {
		this.setStatusUsername = setStatusUsername;
	}

	public String getSetStatusAccessKey() {
		return setStatusAccessKey;
	}

	public void setSetStatusAccessKey(String setStatusAccessKey) {
		this.setStatusAccessKey = setStatusAccessKey;
	}

	public String getSetStatusStatus() {
		return setStatusStatus;
	}

	public void setSetStatusStatus(String setStatusStatus) {
		this.setStatusStatus = setStatusStatus;
	}

	public String getSetStatusName() {
		return setStatusName;
	}

	public void setSetStatusName(String setStatusName) {
		this.setStatusName = setStatusName;
	}

	public String getSetStatusImage() {
		return setStatusImage;
	}

	public void setSetStatusImage(String setStatusImage) {
		this.setStatusImage = setStatusImage;
	}

	public String getGetLeaderboardUsername() {
		return getLeaderboardUsername;
	}

	public void setGetLeaderboardUsername(String getLeaderboardUsername) {
		this.getLeaderboardUsername = getLeaderboardUsername;
	}

	public String getGetLeaderboardAccessKey() {
		return getLeaderboardAccessKey;
	}

	public void setGetLeaderboardAccessKey(String getLeaderboardAccessKey) {
		this.getLeaderboardAccessKey = getLeaderboardAccessKey;
	}

	public int getGetLeaderboardNRecords() {
		return getLeaderboardNRecords;
	}

	/**
	 * Accepts any int, including a negative one, and stores it unchanged.
	 */
	public void setGetLeaderboardNRecords(int getLeaderboardNRecords) {
		this.getLeaderboardNRecords = getLeaderboardNRecords;
	}

	public String getGetLeaderboardTipoClassifica() {
		return getLeaderboardTipoClassifica;
	}

	public void setGetLeaderboardTipoClassifica(
			String getLeaderboardTipoClassifica) {
		this.getLeaderboardTipoClassifica = getLeaderboardTipoClassifica;
	}

	public String getSendGiftUsername() {
		return sendGiftUsername;
	}

	public void setSendGiftUsername(String sendGiftUsername) {
		this.sendGiftUsername = sendGiftUsername;
	}

	public String getSendGiftAccessKey() {
		return sendGiftAccessKey;
	}

	public void setSendGiftAccessKey(String sendGiftAccessKey) {
		this.sendGiftAccessKey = sendGiftAccessKey;
	}

	public String getSendGiftReceiver() {
		return sendGiftReceiver;
	}

	public void setSendGiftReceiver(String sendGiftReceiver) {
		this.sendGiftReceiver = sendGiftReceiver;
	}

	public String getSendGiftData() {
		return sendGiftData;
	}

	public void setSendGiftData(String sendGiftData) {
		this.sendGiftData = sendGiftData;
	}

	public String getGiftReceivedUsername() {
		return giftReceivedUsername;
	}

	public void setGiftReceivedUsername(String giftReceivedUsername) {
		this.giftReceivedUsername = giftReceivedUsername;
	}

	public String getGiftReceivedAccessKey() {
		return giftReceivedAccessKey;
	}

	public void setGiftReceivedAccessKey(String giftReceivedAccessKey) {
		this.giftReceivedAccessKey = giftReceivedAccessKey;
	}

	public int getGiftReceivedId() {
		return giftReceivedId;
	}

	public void setGiftReceivedId(int giftReceivedId) {
		this.giftReceivedId = giftReceivedId;
	}

	public String getGiftsUsername() {
		return giftsUsername;
	}

	public void setGiftsUsername(String giftsUsername) {
		this.giftsUsername = giftsUsername;
	}

	public String getGiftsAccessKey() {
		return giftsAccessKey;
	}

	public void setGiftsAccessKey(String giftsAccessKey) {
		this.giftsAccessKey = giftsAccessKey;
	}

	public String getGiftsSentUsername() {
		return giftsSentUsername;
	}

	public void setGiftsSentUsername(String giftsSentUsername) {
		this.giftsSentUsername = giftsSentUsername;
	}

	public String getGiftsSentAccessKey() {
		return giftsSentAccessKey;
	}

	public void setGiftsSentAccessKey(String giftsSentAccessKey) {
		this.giftsSentAccessKey = giftsSentAccessKey;
	}

	public String getGiftsSentFrom() {
		return giftsSentFrom;
	}

	public void setGiftsSentFrom(String giftsSentFrom) {
		this.giftsSentFrom = giftsSentFrom;
	}

	public String getRegisterName() {
		return registerName;
	}

	public void setRegisterName(String registerName) {
		this.registerName = registerName;
	}

}
