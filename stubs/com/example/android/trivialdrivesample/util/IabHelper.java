/*
 * Stand-in for the Google Play in-app billing helper (the IabHelper of Google's billing sample):
 * there is no Play store here. Setup and the inventory query succeed with nothing owned; a
 * purchase answers unpaid, unless a test's own call to allowOnePurchase() lets the next one
 * through. Answers come later on the main thread, as the store's do, never inside the call.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static boolean onePurchaseAllowed;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Inventory inventory = new Inventory();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	// for tests only: the next purchase is paid
	public static void allowOnePurchase() {
		onePurchaseAllowed = true;
	}

	// the stand-in writes no debug log
	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed"), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		final boolean paid = onePurchaseAllowed;
		onePurchaseAllowed = false;
		handler.post(new Runnable() {
			public void run() {
				if (!paid) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase of " + sku + " not paid"), null);
					return;
				}
				Purchase purchase = new Purchase(sku, extraData);
				inventory.addPurchase(purchase);
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			}
		});
	}

	// no store screen is opened, so no result of one comes back to handle
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (inventory.erasePurchase(purchase.getSku()))
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku()));
				else
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, purchase.getSku() + " not owned"));
			}
		});
	}

	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}

}
