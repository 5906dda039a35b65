// Stand-in for the Facebook SDK 3.x com.facebook.widget.WebDialog (the "apprequests" dialog).
// Once shown it completes, on the main looper, with to[0], to[1], ... set to the ids of the "to"
// parameter, or else of the friends in the facebook.friends system property (see Request). A
// cancel completes with a FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters, listener);
		}
	}

	private final Bundle parameters;
	private final OnCompleteListener listener;
	private boolean completed;

	private WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.parameters = parameters;
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String to = parameters.getString("to", System.getProperty("facebook.friends", ""));
				Bundle values = new Bundle();
				int i = 0;
				for (String friend : to.split(",")) {
					if (friend.length() > 0)
						values.putString("to[" + i++ + "]", friend.split(":")[0]);
				}
				complete(values, null);
			}
		});
	}

	@Override
	public void cancel() {
		complete(null, new FacebookOperationCanceledException("User canceled request"));
		super.cancel();
	}

	private void complete(Bundle values, FacebookException error) {
		if (completed)
			return;
		completed = true;
		dismiss();
		if (listener != null)
			listener.onComplete(values, error);
	}
}
