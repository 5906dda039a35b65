package com.melberen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.melberen.iapplibrary.constants.Constants;

/**
 * Base activity of the game: asks for a store rating now and then, and logs page views (no
 * analytics service is wired in).
 */
public class IAppActivity extends Activity {
	private static final String TAG = "IAppActivity";
	/** checkRate calls before the first prompt, and after each "later" before the next one. */
	private static final int RATE_FIRST_CALLS = 5, RATE_NEXT_CALLS = 10;

	/**
	 * Counts the calls in the Constants.FILENAMERATING preferences and, once the count reaches the
	 * stored Constants.RATE_NEXT mark, shows the rate dialog and moves the mark on. "Yes" (which
	 * opens the store page) and "never" set the mark to -1, which stops the prompts. Safe to call
	 * from any thread.
	 */
	public void checkRate() {
		final SharedPreferences prefs = getSharedPreferences(Constants.FILENAMERATING, MODE_PRIVATE);
		int next = prefs.getInt(Constants.RATE_NEXT, RATE_FIRST_CALLS);
		if (next < 0) {
			return;
		}
		int count = prefs.getInt(Constants.REQUEST_CHECK_RATE, 0) + 1;
		SharedPreferences.Editor editor = prefs.edit().putInt(Constants.REQUEST_CHECK_RATE, count);
		if (count >= next) {
			editor.putInt(Constants.RATE_NEXT, count + RATE_NEXT_CALLS);
		}
		editor.commit();
		if (count < next) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener stop = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putInt(Constants.RATE_NEXT, -1).commit();
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
							} catch (ActivityNotFoundException e) {
								Log.w(TAG, "no store app");
							}
						}
					}
				};
				new AlertDialog.Builder(IAppActivity.this).setTitle(getStringByName(Constants.RATE_TITLE))
						.setMessage(getStringByName(Constants.RATE_MESSAGE))
						.setPositiveButton(getStringByName(Constants.RATE_YES), stop)
						.setNeutralButton(getStringByName(Constants.RATE_LATER), null)
						.setNegativeButton(getStringByName(Constants.RATE_NEVER), stop).show();
			}
		});
	}

	/** Logs the page view under the "IAppActivity" tag. */
	protected void trackPageView(String page) {
		Log.d(TAG, "page view " + page);
	}

	private String getStringByName(String name) {
		return getString(getResources().getIdentifier(name, "string", getPackageName()));
	}
}
