package com.valnetec.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.valnetec.sdkmodel.util.CCDeviceMethod;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device ids for the SDK's payloads.
 */
public class CCSDKUniqueID {

	private static final String PREFS_NAME = "cc_sdk_unique_id";
	private static final String KEY_CKID = "ckid";

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getIMEI(Context context) {
		return CCDeviceMethod.getInstance(context).getIMEI(context);
	}

	public static String getIMSI(Context context) {
		return CCDeviceMethod.getInstance(context).getIMSI(context);
	}

	public static String getMacAddress(Context context) {
		return CCDeviceMethod.getInstance(context).getMacAddress(context);
	}

	/**
	 * A random id made on the first call and kept in the app's preferences; the same id is
	 * returned thereafter.
	 */
	public static synchronized String getCkID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String ckid = sp.getString(KEY_CKID, null);
		if (ckid == null) {
			ckid = UUID.randomUUID().toString();
			// commit() writes before returning, so the id is on disk before it is handed out.
			// Synchronized stops two threads from each making an id.
			sp.edit().putString(KEY_CKID, ckid).commit();
		}
		return ckid;
	}

	/**
	 * A name-based UUID of the android id, IMEI and MAC: the same on every call on this device.
	 */
	public String getUniqId(Context context) {
		// The "|" separators keep "ab"+"c" apart from "a"+"bc". A null part becomes the text
		// "null", so the id still forms.
		String ids = getAndroidID(context) + "|" + getIMEI(context) + "|"
				+ getMacAddress(context);
		// nameUUIDFromBytes makes an MD5-based version 3 UUID, so the same input always gives the
		// same id.
		return UUID.nameUUIDFromBytes(ids.getBytes(StandardCharsets.UTF_8))
				.toString();
	}
}
