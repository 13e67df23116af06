/*
 * Wraps Google Play in-app billing around one lazily created IabHelper held by a singleton.
 * playBillingInit builds the helper and starts setup asynchronously; when setup succeeds it
 * queries the inventory and consumes the first owned product found in a fixed tier list.
 * googlePlayBuy starts a purchase flow whose activity result comes back through
 * Main.onActivityResult into onGooglePlayBuyResult. A finished purchase is consumed, and a
 * successful consume reports "ok" to the Lua pay callback and posts the purchase JSON to
 * SDKHelper.notifyUrl. googlePlayRelease disposes the helper and clears mHelper, and every
 * listener returns early when mHelper is null, so callbacks that arrive after release do nothing.
 */
package com.welsavia.warship;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleHelper {
	IabHelper mHelper;

	private static GoogleHelper m_instance = null;

	/**
	 * Created on the first call and reused for the rest of the process. Main and SDKHelper reach
	 * billing only through this instance.
	 */
	public static GoogleHelper getInstance() {
		if (m_instance == null) {
			m_instance = new GoogleHelper();
		}
		return m_instance;
	}

	/**
	 * Returns true only when the status code is SUCCESS. Any other code returns false. A
	 * user-resolvable code also shows the platform error string in a dialog. Other codes are only
	 * logged.
	 */
	public boolean isGooglePlayServiceAvailable() {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(Main.getContext());
		boolean googleserviceFlag = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			Log.i("google", "isGooglePlayServicesAvailable " + resultCode);
			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				String err = googleApiAvailability.getErrorString(resultCode);
				SDKHelper.complain("GOOGLE PLAY:" + err);
				Log.i("google", "isUserResolvableError " + err);
			}
			googleserviceFlag = false;
		}
		return googleserviceFlag;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs once after setup succeeds. It picks up purchases that were left unconsumed, for
		// example by an earlier session. Only the first match in SKUS is consumed before
		// returning. Any further owned tiers wait for a later inventory query.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null) {
				return;
			}

			if (result.isFailure()) {
				SDKHelper.complain("Failed to query inventory: " + result);
				return;
			}

			// Order matters here: tier1 is checked first and tier60 last, so the lowest owned tier
			// is the one consumed.
			String[] SKUS = { "com.ck.imperialwarships.en.m.iap.tier1", "com.ck.imperialwarships.en.m.iap.tier5",
					"com.ck.imperialwarships.en.m.iap.tier20", "com.ck.imperialwarships.en.m.iap.tier25",
					"com.ck.imperialwarships.en.m.iap.tier50", "com.ck.imperialwarships.en.m.iap.tier60" };
			for (int i = 0; i < SKUS.length; i++) {
				Purchase gasPurchase = inventory.getPurchase(SKUS[i]);
				if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
					mHelper.consumeAsync(inventory.getPurchase(SKUS[i]), mConsumeFinishedListener);
					return;
				}
			}
			setWaitScreen(false);
		}
	};
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Failures do not call SDKHelper.payResult, so the stored Lua pay callback is not invoked
		// from this path. A user cancel closes silently. Any other failure also shows a dialog.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("GooglePlay", "Purchase finished: " + result + ", purchase: " + purchase);

			if (mHelper == null)
				return;

			if (result.isFailure()) {
				if (result.getResponse() != IabHelper.IABHELPER_USER_CANCELLED) {
					SDKHelper.complain("Error purchasing: " + result.getMessage());
				}
				setWaitScreen(false);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				SDKHelper.complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d("GooglePlay", "Purchase successful.");
			Log.d("GooglePlay", "Purchase is gas. Starting gas consumption.");
			// A purchase is consumed before it is reported, so the same product can be bought
			// again. Reporting happens in mConsumeFinishedListener.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only a successful consume reaches payComplete. A failed consume shows a dialog and
		// reports nothing. Both paths then clear the wait screen.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("GooglePlay", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (mHelper == null) {
				return;
			}

			if (result.isSuccess()) {
				// successfully consumed, so report the payment
				Log.d("GooglePlay", "Consumption successful. Provisioning.");
				payComplete(purchase);
			} else {
				SDKHelper.complain("Error while consuming: " + result);
			}
			setWaitScreen(false);
			Log.d("GooglePlay", "End consumption flow.");
		}
	};

	void setWaitScreen(boolean set) {
	}

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}
	/**
	 * Must run before googlePlayBuy, which calls mHelper without a null check. Setup result
	 * arrives asynchronously in the listener below.
	 */
	void playBillingInit() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(Main.getContext(), base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					SDKHelper.complain("Problem setting up in-app billing: " + result);
				} else {
					// IAB is set up. Now, let's get an inventory
					// of stuff we own.
					if (mHelper != null) {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			}
		});
	}

	/**
	 * Finds the entry in the running-process list whose pid matches this process. If no entry
	 * matches, processName keeps its initial value.
	 */
	String getAppProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String processName = "";
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}
		return processName;
	}

	/**
	 * Request code handed to launchPurchaseFlow for the purchase activity. It comes back to
	 * onActivityResult with the result.
	 */
	static final int RC_REQUEST = 10001;

	final static String TAG = "GooglePlay";

	/**
	 * Every key (productId, uid, serverid, keyId) must be present. A missing key throws
	 * JSONException, which is swallowed, so no purchase starts and no callback fires. The payload
	 * joins the fields with underscores. For example, serverid 3, uid 1024, keyId 7 and process
	 * "app" give "3_1024_7_app".
	 */
	public void googlePlayBuy(JSONObject tempJson) {

		try {
			String itemId = tempJson.getString("productId");
			int uid = tempJson.getInt("uid");
			int serverid = tempJson.getInt("serverid");
			int keyId = tempJson.getInt("keyId");

			String packName = getAppProcessName(Main.getContext());

			Log.i(TAG, String.format("itemId =%s,uid=%d,keyId=%d", itemId, uid, keyId));

			String payload = "" + serverid + "_" + uid + "_" + keyId + "_" + packName;
			mHelper.launchPurchaseFlow(Main.s_instance, itemId, RC_REQUEST, mPurchaseFinishedListener, payload);

		} catch (JSONException e) {
		}
	}

	/**
	 * Returns true when the helper handled the result. Main then skips super.onActivityResult.
	 * Returns false before billing is set up or after release.
	 */
	boolean onGooglePlayBuyResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper == null)
			return false;
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Setting mHelper to null makes the listeners above ignore any late callbacks.
	 */
	void googlePlayRelease() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * The Lua callback gets "ok" immediately. The server post runs afterwards on its own thread
	 * and does not affect that result.
	 */
	void payComplete(Purchase purchase) {
		SDKHelper.payResult("ok");

		SDKHelper.httpPost(SDKHelper.notifyUrl, purchase);

	}
}
