/*
 * Process-wide holder for a single SocialManager instance, shared by whoever sets it and whoever
 * reads it. getSocialManager returns null until setSocialManager has been called.
 */
package com.melberen.pizza.managers;

import com.melberen.iappsociallibrary.SocialManager;

public class SocialManagerWrapper {
	
	private SocialManager sm;

	private SocialManagerWrapper() {
	}
	
	public void setSocialManager(SocialManager sm) {
		this.sm = sm;
	}

	public SocialManager getSocialManager(){
		return this.sm;
	}
	
	public static SocialManagerWrapper getInstance() {

		return SocialManagerWrapperHolder.INSTANCE;
	}
	
	/**
	 * The JVM creates INSTANCE only on the first getInstance call, and class initialization makes
	 * that creation thread-safe.
	 */
	private static class SocialManagerWrapperHolder {
		//Lazy Loading sulla classe Holder
        private static final SocialManagerWrapper INSTANCE = new SocialManagerWrapper();
    }
}
