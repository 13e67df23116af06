/* Stand-in for AppsFlyer's AppsFlyerLib: logs what it gets. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static AppsFlyerLib instance;

	public static AppsFlyerLib getInstance() {
		if (instance == null) {
			instance = new AppsFlyerLib();
		}
		return instance;
	}

	/**
	 * Only logs the key, where the real library starts sending tracking data.
	 */
	public void startTracking(Application application, String devKey) {
		Log.i(TAG, "startTracking " + devKey);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> values) {
		Log.i(TAG, "trackEvent " + eventName + " " + values);
	}

	public void setCustomerUserId(String id) {
		Log.i(TAG, "setCustomerUserId " + id);
	}
}
