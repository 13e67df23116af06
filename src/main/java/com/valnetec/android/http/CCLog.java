package com.valnetec.android.http;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under the tag "CCLog".
 */
public class CCLog {

	/**
	 * One fixed tag, so all SDK lines can be filtered together; the tests look lines up by it.
	 */
	private static final String TAG = "CCLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
