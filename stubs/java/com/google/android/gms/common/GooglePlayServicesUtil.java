/* Stand-in for Google Play services' GooglePlayServicesUtil: hands on to GoogleApiAvailability. */
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		Log.i("GooglePlayServicesUtil", "isGooglePlayServicesAvailable");
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
	}
}
