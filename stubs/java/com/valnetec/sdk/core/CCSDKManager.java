/* Stand-in for the publisher's sign-in service (CCSDKManager): every sign-in is a guest account
 * of this device (un "guest_" + ckid, coco the ckid, a new random token each time), answered
 * synchronously through the callback. */
package com.valnetec.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.valnetec.sdk.CCCallback;
import com.valnetec.sdkmodel.util.CCDeviceInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CCSDKManager {
	private static final String TAG = "CCSDKManager";
	private static CCSDKManager instance;

	/** Left null: there is no Facebook login here. */
	public CallbackManager callbackManager;

	public static CCSDKManager getInstance() {
		if (instance == null) {
			instance = new CCSDKManager();
		}
		return instance;
	}

	public void login(Activity activity, CCCallback cb) {
		String result = guest("state", "un", "coco", "tkn");
		Log.i(TAG, "login " + result);
		cb.onLoginCallback(result);
	}

	public void loginDefault(Activity activity, CCCallback cb) {
		String result = guest("State", "Un", "Coco", "Tkn");
		Log.i(TAG, "loginDefault " + result);
		cb.onLoginCallback(result);
	}

	public void logout(CCCallback cb) {
		Log.i(TAG, "logout");
		cb.onLogoutCallback("{\"State\":0}");
	}

	public void bindEmail(CCCallback cb) {
		Log.i(TAG, "bindEmail");
	}

	public void bindFacebook(CCCallback cb) {
		Log.i(TAG, "bindFacebook");
	}

	public void resetPassword(CCCallback cb) {
		Log.i(TAG, "resetPassword");
	}

	/** The guest answer under the given key names. */
	private static String guest(String state, String un, String coco, String tkn) {
		String ckid = CCDeviceInfo.getInstance().getCkid();
		try {
			return new JSONObject().put(state, 0).put(un, "guest_" + ckid).put(coco, ckid)
					.put(tkn, UUID.randomUUID().toString()).toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
