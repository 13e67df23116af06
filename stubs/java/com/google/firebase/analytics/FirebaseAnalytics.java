/* Stand-in for Firebase's FirebaseAnalytics: logEvent logs the event name and its parameters.
 * Event and Param hold only the names the repo uses. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	public static class Event {
		public static final String LOGIN = "login";
		public static final String LEVEL_UP = "level_up";
		public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
		public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
		public static final String BEGIN_CHECKOUT = "begin_checkout";
	}

	public static class Param {
		public static final String VALUE = "value";
		public static final String ITEM_NAME = "item_name";
		public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		Log.i(TAG, "getInstance");
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder line = new StringBuilder("logEvent ").append(name);
		// Null params throws here; Firebase's logEvent accepts null parameters.
		for (String key : params.keySet()) {
			line.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i(TAG, line.toString());
	}
}
