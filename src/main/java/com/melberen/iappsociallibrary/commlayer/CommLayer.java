/*
 * Acts as one front for three request managers (ping, authentication, synchronization) and passes
 * each of their callbacks on to the listener held by the configuration. init must run before any
 * request method, because it creates the managers and registers this object with each of them.
 * Each request method only starts a load and returns true. The result comes back later through the
 * matching on...Received or on...ErrorReceived callback, which becomes the matching on...Response
 * call.
 */
package com.melberen.iappsociallibrary.commlayer;

import com.melberen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.melberen.iappsociallibrary.commlayer.ping.CommManager;
import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.logic.Gift;
import com.melberen.iappsociallibrary.logic.LeaderboardEntry;

import java.util.Vector;

public class CommLayer implements CommManager.CommListener,
		com.melberen.iappsociallibrary.commlayer.authentication.CommManager.CommListener,
		com.melberen.iappsociallibrary.commlayer.synchro.CommManager.CommListener
{
    /**
     * Kept for forwarding responses: getListener() is read again on every callback, so the
     * listener set at the time a response arrives is the one notified.
     */
    private CommLayerConfiguration commLayerConf;
    
    /**
     * One manager per server area; each is created in init and stays null until then, so any
     * request before init throws a NullPointerException.
     */
    private CommManager pingCommManager;
    private com.melberen.iappsociallibrary.commlayer.authentication.CommManager authCommManager;
    private com.melberen.iappsociallibrary.commlayer.synchro.CommManager synchroCommManager;
    
    
    
    /**
     * Init CommLayer
     */
	public void init(CommLayerConfiguration commLayerConf)
	{	
		// Stored before the managers are built, since the callbacks below read this field.
		this.commLayerConf = commLayerConf;
		
		//Ping Comm Manager
		pingCommManager = new CommManager(commLayerConf);
		// Registering this object is what links the manager's results to the forwarding methods
		// below; without it no response reaches the configuration's listener.
		pingCommManager.addListener(this);
		
		//Authentication Comm Manager
		authCommManager = new com.melberen.iappsociallibrary.commlayer.authentication.CommManager(commLayerConf);
		authCommManager.addListener(this);
		
		//Synchro Comm Manager
		synchroCommManager = new com.melberen.iappsociallibrary.commlayer.synchro.CommManager(commLayerConf);
		synchroCommManager.addListener(this);
	}
    

    //Ping
	/**
	 * Ping request
	 */
    public boolean ping()
    {
    	pingCommManager.loadPing();
    	// The true result does not depend on the outcome of the request; success or failure is
    	// reported only through the ping callbacks.
    	return true;
    }
    


    //Authentication
	/**
	 * Login request
	 */
	public boolean login()
	{
		// The authentication manager builds the request body at this call from the configuration's
		// login fields, so those must be set before calling login.
		authCommManager.loadLogin();
		return true;
	}
	/**
	 * Register request
	 */
	public boolean register()
	{
		// Reads the configuration's register fields (usertype, username, name, password, token)
		// when the request is built.
		authCommManager.loadRegister();
		return true;
	}

    
    //Synchronization
	/**
	 * Best Friends request 
	 */
	public boolean bestFriends()
	{
		// All synchronization requests go through the same manager instance.
		synchroCommManager.loadBestFriends();
		return true;
	}
	/**
	 * Get Status request
	 */
	public boolean getStatus()
	{
		synchroCommManager.loadGetStatus();
		return true;
	}
	/**
	 * Set Status request
	 */
	public boolean setStatus()
	{
		synchroCommManager.loadSetStatus();
		return true;
	}
	/**
	 * Get Leaderboard request
	 */
	public boolean getLeaderboard()
	{
		synchroCommManager.loadGetLeaderboard();
		return true;
	}
	/**
	 * Send Gift request
	 */
	public boolean sendGift()
	{
		synchroCommManager.loadSendGift();
		return true;
	}
	/**
	 * Gift Received request
	 */
	public boolean giftReceived()
	{
		synchroCommManager.loadGiftReceived();
		return true;
	}
	/**
	 * Get Gifts request
	 */
	public boolean getGifts()
	{
		synchroCommManager.loadGetGifts();
		return true;
	}
	/**
	 * Get Gifts Sent request
	 */
	public boolean getGiftsSent()
	{
		synchroCommManager.loadGiftsSent();
		return true;
	}

    
    
    //+++++++++++++++++++++++++++
    //PingListener
    @Override
	public void onPingErrorReceived(String error) {
    	// Error callbacks carry only a message string; the configuration must return a non-null
    	// listener here.
    	commLayerConf.getListener().onPingErrorResponse(error);
	}
	@Override
	public void onPingReceived(String code, String msg) {
		commLayerConf.getListener().onPingResponse(code, msg);
	}
    //app auth
	@Override
	public void onLoginErrorReceived(String errore) {
		commLayerConf.getListener().onLoginErrorResponse(errore);
	}
	@Override
	public void onLoginReceived(Vector<String> params) {
		// params comes from the login parser: the code text first, then the access_key or msg
		// text, each present only if its element had text.
		commLayerConf.getListener().onLoginResponse(params);
	}
	@Override
	public void onRegisterErrorReceived(String errore) {
		commLayerConf.getListener().onRegisterErrorResponse(errore);
	}
	@Override
	public void onRegisterReceived(Vector<String> params) {
		commLayerConf.getListener().onRegisterResponse(params);
	}
	//app sync
	@Override
	public void onBestFriendsErrorReceived(String errore) {
		commLayerConf.getListener().onBestFriendsErrorResponse(errore);
	}
	@Override
	public void onBestFriendsReceived(String code, String msg,
			Vector<Friend> friendList) {
		commLayerConf.getListener().onBestFriendsResponse(code, msg, friendList);
	}
	@Override
	public void onGetStatusErrorReceived(String errore) {
		commLayerConf.getListener().onGetStatusErrorResponse(errore);
	}
	@Override
	public void onGetStatusReceived(String code, String msg) {
		commLayerConf.getListener().onGetStatusResponse(code, msg);
	}
	@Override
	public void onSetStatusErrorReceived(String errore) {
		commLayerConf.getListener().onSetStatusErrorResponse(errore);
	}
	@Override
	public void onSetStatusReceived(String code, String msg) {
		commLayerConf.getListener().onSetStatusResponse(code, msg);
	}
	@Override
	public void onGetLeaderboardErrorReceived(String errore) {
		commLayerConf.getListener().onGetLeaderboardErrorResponse(errore);
	}
	@Override
	public void onGetLeaderboardReceived(String code, String msg,
			Vector<LeaderboardEntry> paramsVector, String tipoClassifica) {
		// The leaderboard type string is passed through untouched alongside the entries.
		commLayerConf.getListener().onGetLeaderboardResponse(code, msg, paramsVector, tipoClassifica);
	}
	@Override
	public void onSendGiftErrorReceived(String errore) {
		commLayerConf.getListener().onSendGiftErrorResponse(errore);
	}
	@Override
	public void onSendGiftReceived(String code, String msg) {
		commLayerConf.getListener().onSendGiftResponse(code, msg);
	}
	@Override
	public void onGiftReceivedErrorReceived(String errore) {
		commLayerConf.getListener().onGiftReceivedErrorResponse(errore);
	}
	@Override
	public void onGiftReceivedReceived(String code, String msg) {
		commLayerConf.getListener().onGiftReceivedResponse(code, msg);
	}
	@Override
	public void onGetGiftsErrorReceived(String errore) {
		commLayerConf.getListener().onGetGiftsErrorResponse(errore);
	}
	@Override
	public void onGetGiftsReceived(String code, String msg, Vector<Gift> paramsVector) {
		commLayerConf.getListener().onGetGiftsResponse(code, msg, paramsVector);
	}
	@Override
	public void onGiftsSentErrorReceived(String errore) {
		commLayerConf.getListener().onGiftsSentErrorResponse(errore);
	}
	@Override
	public void onGiftsSentReceived(String code, String msg, Vector<Gift> paramsVector) {
		commLayerConf.getListener().onGiftsSentResponse(code, msg, paramsVector);
	}
	//---------------------------
}
