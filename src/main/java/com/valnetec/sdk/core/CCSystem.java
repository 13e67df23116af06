/*
 * Process-wide singleton that sets up the SDK's latency, channel, statistics and device info
 * parts. Each init overload ends in the four-argument one: the manifest variant reads the app id
 * and passes an empty channel, and the three-argument variant passes a null subchannel. Pause and
 * resume only log, and getVersion returns a constant.
 */
package com.valnetec.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.valnetec.android.http.CCLog;
import com.valnetec.sdk.CCConstant;
import com.valnetec.sdk.channel.CCChannel;
import com.valnetec.sdkmodel.util.CCDateStatistical;
import com.valnetec.sdkmodel.util.CCDeviceInfo;
import com.valnetec.sdkmodel.util.CCDeviceMethod;
import com.valnetec.sdkmodel.util.CCNetworkLatency;

/**
 * Starts the SDK's own parts; CCSdk forwards init, pause, resume and version here.
 */
public class CCSystem {

	private static CCSystem mInstance;

	/**
	 * Synchronized so that two threads calling first cannot each build an instance.
	 */
	public static synchronized CCSystem getInstance() {
		if (mInstance == null) {
			mInstance = new CCSystem();
		}
		return mInstance;
	}

	private CCSystem() {
	}

	/**
	 * The application context is kept, never the activity.
	 */
	public void init(Activity activity, String appId, String channelId,
			String subChannel) {
		CCLog.i("CCSystem init appId: " + appId + ", channelId: " + channelId
				+ ", subChannel: " + subChannel);
		Context context = activity.getApplicationContext();
		CCNetworkLatency.setApplicationContext(context);
		// A null subChannel, as the three-argument init passes, overwrites any earlier value with
		// null.
		CCChannel.setSubChannel(subChannel);
		CCDateStatistical.init(appId, channelId);
		CCDeviceInfo.getInstance().init(context);
	}

	public void init(Activity activity, String appId, String channel) {
		init(activity, appId, channel, null);
	}

	/**
	 * The app id is the manifest's cocos_aid meta-data; the channel is empty.
	 */
	public void init(Activity activity) {
		String appId = CCDeviceMethod.getInstance(activity.getApplicationContext())
				.getAppIdFromManifest();
		init(activity, appId, "");
	}

	public void onPause(Activity activity) {
		CCLog.d("CCSystem onPause");
	}

	public void onResume(Activity activity) {
		CCLog.d("CCSystem onResume");
	}

	public String getVersion() {
		return CCConstant.SDK_VERSION_NAME;
	}
}
