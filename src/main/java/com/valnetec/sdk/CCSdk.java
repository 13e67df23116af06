/*
 * Gives host apps one static entry point and keeps no state of its own. Setup, lifecycle and
 * version calls are forwarded to the CCSystem singleton. Login, logout, binding and password reset
 * go to CCSDKManager, and the tag goes to CCChannel.
 */
package com.valnetec.sdk;

import android.app.Activity;
import android.content.Intent;

import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdk.core.CCSDKManager;
import com.valnetec.sdk.core.CCSystem;

public class CCSdk {
	/**
	 * The three init overloads differ only in how much channel information they pass; each hands
	 * off to the CCSystem singleton.
	 */
	public static void init(Activity activity, String appId,
			String channelId, String subChannel) {
		CCSystem.getInstance().init(activity, appId, channelId, subChannel);
	}
	
	public static void init(Activity activity, String appId, String channel) {
		CCSystem.getInstance().init(activity, appId, channel);
	}

	public static void init(Activity activity) {
		CCSystem.getInstance().init(activity);
	}
	
	public static void onPause(Activity activity) {
		CCSystem.getInstance().onPause(activity);
	}

	public static void onResume(Activity activity) {
		CCSystem.getInstance().onResume(activity);
	}

	/**
	 * The callback cb receives the outcome from CCSDKManager; this class never calls it directly.
	 */
	public static void login(final Activity activity,
            final CCCallback cb) {
		CCSDKManager.getInstance().login(activity, cb);
	}
	
	public static void loginDefault(final Activity activity,
            final CCCallback cb) {
		CCSDKManager.getInstance().loginDefault(activity, cb);
	}
	
	public static void logout(final CCCallback cb) {
		CCSDKManager.getInstance().logout(cb);

	}
	
	public static void bindEmail(final CCCallback cb) {
		CCSDKManager.getInstance().bindEmail(cb);

	}
	
	public static void bindFacebook(final CCCallback cb) {
		CCSDKManager.getInstance().bindFacebook(cb);
	}
	
	
	
	public static void resetPassword(final CCCallback cb){
		CCSDKManager.getInstance().resetPassword(cb);
	}
	
	public static String getVersion() {
		return CCSystem.getInstance().getVersion();
	}
	
	public static void setTag(String tag) {
		CCChannel.setTAG(tag);
	}
	
	/**
	 * Forwards activity results to CCSDKManager's callbackManager only when one exists; when it is
	 * null the result is dropped without notice, so host activities can pass every result through
	 * here without checking first.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if(CCSDKManager.getInstance().callbackManager!=null){
			CCSDKManager.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
			
		}
	}
	
}
