// Stand-in for the Google Play billing sample's IabResult (billing is not rebuilt). Response 0 is
// success (1 user canceled, 3 billing unavailable, 6 error).
package com.melberen.inapp;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
