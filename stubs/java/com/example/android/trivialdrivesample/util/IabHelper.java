/* Stand-in for the Play billing sample's IabHelper (trivialdrivesample util): there is no Play
 * store here. Purchases answer unpaid unless a test calls setPaid(true); paid purchases stay owned
 * (across helpers) until consumed. Every answer is posted to the main looper, as it comes later on
 * a device. */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final String TAG = "IabHelper";
	private static boolean paid = false;
	/** Owned purchases by sku, kept like an account's. */
	private static final Map<String, Purchase> owned = new HashMap<>();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Test-only switch: whether purchases are paid from now on (false by default). */
	public static void setPaid(boolean isPaid) {
		Log.i(TAG, "setPaid " + isPaid);
		paid = isPaid;
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		Log.i(TAG, "IabHelper " + base64PublicKey);
		context = ctx;
	}

	public void enableDebugLogging(boolean enable) {
		Log.i(TAG, "enableDebugLogging " + enable);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.i(TAG, "startSetup");
		handler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	/**
	 * Neither this nor launchPurchaseFlow checks that setup finished; the sample throws
	 * IllegalStateException then.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(owned);
		Log.i(TAG, "queryInventoryAsync owned=" + owned.keySet());
		handler.post(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String developerPayload) {
		Log.i(TAG, "launchPurchaseFlow " + sku + " " + requestCode + " " + developerPayload + " paid=" + paid);
		if (!paid) {
			handler.post(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "unpaid"), null));
			return;
		}
		final Purchase purchase = new Purchase(context.getPackageName(), sku, developerPayload);
		owned.put(sku, purchase);
		handler.post(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		Log.i(TAG, "consumeAsync " + purchase);
		final IabResult result = owned.remove(purchase.getSku(), purchase)
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		handler.post(() -> listener.onConsumeFinished(purchase, result));
	}

	/** Answers do not come through activity results here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "handleActivityResult " + requestCode + " " + resultCode + " " + data);
		// Always false; the sample's returns true for its own purchase request code.
		return false;
	}

	public void dispose() {
		Log.i(TAG, "dispose");
	}
}
