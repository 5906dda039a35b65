// Stand-in for the AdMob 6.x com.google.ads.AdRequest (ads are not rebuilt).
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }
}
