/*
 * Wraps an in-app billing helper behind one shared instance. initInApp sets up the helper, queries
 * owned products and consumes any left over before enabling purchases. buyItem starts a purchase
 * tagged with a random payload, and onIabPurchaseFinished accepts the result only if that payload
 * comes back, then consumes it and tells the listener. The billingSupported flag and lastRandomStr
 * are shared between these calls, so initInApp has to run before buyItem, and activity results
 * reach the helper through manageActivityResult.
 */
package com.melberen.inapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IabManager implements IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnConsumeFinishedListener,
		IabHelper.QueryInventoryFinishedListener, IabHelper.OnConsumeMultiFinishedListener {
	private Activity activity;
	private IabHelper mHelper;
	private boolean billingSupported;
	private String[] products;
	private IabListener listener = null;
	/** Random string key per IAB **/
	private String lastRandomStr;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Inizializza le classi necessarie per l'acquisto di prodotti in-app. **/
	public void initInApp(Activity activity, IabListener listener, String appPublicKey, String[] appProductIds) {
		this.activity = activity;
		this.listener = listener;
		this.products = appProductIds;
		// Purchases stay disabled until the inventory callback confirms setup; with null product
		// ids no setup starts and the flag never turns true.
		billingSupported = false;

		mHelper = new IabHelper(activity.getApplicationContext(), appPublicKey);
		try {
			if (appProductIds != null) {
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess() && mHelper.ismSetupDone()) {
							try {
								// Passes the shared instance as listener, so inventory callbacks
								// land on the singleton even when this object was created another
								// way.
								mHelper.queryInventoryAsync(false, getInstance());
							} catch (Exception exc) {
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/** Permette l'acquisto dell'item avviando il flusso di acquisto. **/
	public boolean buyItem(String itemId) {
		if (billingSupported) {
			if (mHelper != null && !mHelper.isAsyncInProgress()) {

				Random r = new SecureRandom();
				byte[] b = new byte[50];
				for (int i = 0; i < b.length; i++) {
					// nextInt(255) yields 0 to 254 per byte; the 50 bytes become a String via the
					// default charset and serve as the payload checked when the purchase returns.
					b[i] = (byte) r.nextInt(255);
				}
				lastRandomStr = new String(b);
				try {
					// The request code is a random value from 1 to 10000.
					mHelper.launchPurchaseFlow(activity, itemId, r.nextInt(10000) + 1, this, lastRandomStr);
					return true;
				} catch (Exception e) {
					return false;
				}

			} else {
				Toast.makeText(activity.getApplicationContext(), getStringResourceByName("billingInProgress"), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), getStringResourceByName("billingDisabled"), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/** Inoltra il risultato dell'activity all'helper IAB **/
	public boolean manageActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false when no helper exists yet, i.e. before initInApp; otherwise the helper's
		// own answer.
		return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
		// Ci dice che IAB è possibile e che è stato inizializzato correttamente
		billingSupported = true;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		// Owned purchases of configured products are consumed first, and billingSupported then
		// turns true in onConsumeMultiFinished, or here at once when none are owned. A failed
		// query leaves purchases disabled.
		if (result != null && inv != null && result.isSuccess()) {
			List<Purchase> errors = new ArrayList<Purchase>();
			for (int i = 0; i < products.length; i++) {
				if (inv.hasPurchase(products[i])) {
					errors.add(inv.getPurchase(products[i]));
				}
			}
			if (errors.size() > 0) {
				try {
					mHelper.consumeAsync(errors, this);
					for (int i = 0; i < errors.size(); i++) {
						inv.erasePurchase(errors.get(i).getSku());
					}
				} catch (IllegalStateException e) {
				}
			} else {
				billingSupported = true;
			}
		}

	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		// Accepts only a purchase whose payload equals the one from the latest buyItem; the
		// listener hears of success as soon as consumption starts, not when it ends. A response
		// code of 1 gets neither toast nor callback.
		if (result != null && info != null && !result.isFailure() && info.getDeveloperPayload() != null
				&& info.getDeveloperPayload().equals(lastRandomStr)) {
			try {
				mHelper.consumeAsync(info, this);
				if (listener != null)
					listener.purchaseSuccess(info.getSku());
			} catch (Exception exc) {
				if (listener != null)
					listener.purchaseError();
			}
		} else {
			if (result.getResponse() != 1) {
				Toast.makeText(activity.getApplicationContext(), getStringResourceByName("billingError"), Toast.LENGTH_SHORT).show();
				if (listener != null)
					listener.purchaseError();
			}
		}
	}

	/**
	 * Looks up a string by name in the host app's resources; getIdentifier returns 0 for an
	 * unknown name and getString then throws, so the app must define billingInProgress,
	 * billingDisabled and billingError.
	 */
	private String getStringResourceByName(String aString) {
		int resId = activity.getResources().getIdentifier(aString, "string", activity.getPackageName());
		return activity.getString(resId);
	}

	/**
	 * The holder defers creating the instance until getInstance first runs, and class
	 * initialisation makes that creation happen only once.
	 */
	private static class IabManagerHolder {
		private static final IabManager INSTANCE = new IabManager();
	}

	public static IabManager getInstance() {
		return IabManagerHolder.INSTANCE;
	}
}
