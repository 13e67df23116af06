/*
 * Static entry points for host activities: init hands the activity, app id and channel to
 * CCAppInfo, while pause and resume go to CCSystem's shared analytics instance.
 */
package com.valnetec;

import android.app.Activity;

import com.valnetec.sdk.analyse.CCAppInfo;
import com.valnetec.sdk.analyse.CCSystem;

/**
 * Entry point of the CCAnalyse analytics engine.
 */
public class CCAnalyse {

    public static void init(Activity activity, String appId, String channel) {
        CCAppInfo.init(activity, appId, channel);
    }

    public static void onPause(Activity activity) {
        CCSystem.getSysAnalyse().onPause(activity);
    }

    public static void onResume(Activity activity) {
        CCSystem.getSysAnalyse().onResume(activity);
    }
}
