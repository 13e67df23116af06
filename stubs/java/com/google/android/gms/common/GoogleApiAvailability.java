/* Stand-in for Google Play services' GoogleApiAvailability: available when the package
 * com.google.android.gms is installed on the device, else SERVICE_MISSING (user-resolvable). */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class GoogleApiAvailability {
	private static final String TAG = "GoogleApiAvailability";
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		int result;
		try {
			// Presence alone means SUCCESS here; Play services also checks version and enabled
			// state.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			result = ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			result = ConnectionResult.SERVICE_MISSING;
		}
		Log.i(TAG, "isGooglePlayServicesAvailable " + result);
		return result;
	}

	public boolean isUserResolvableError(int errorCode) {
		boolean resolvable = errorCode == ConnectionResult.SERVICE_MISSING;
		Log.i(TAG, "isUserResolvableError " + errorCode + " " + resolvable);
		return resolvable;
	}

	public String getErrorString(int errorCode) {
		// Any nonzero code reads SERVICE_MISSING, unlike Play services.
		String error = errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "SERVICE_MISSING";
		Log.i(TAG, "getErrorString " + errorCode + " " + error);
		return error;
	}
}
