/*
 * Holds process-wide SDK state in one lazily made instance and exposes it through static getters:
 * context, app id, channel, version name, app label and an optional activity. init or
 * initWithActivity must run first. init fills the fields, starts the session, queues an upload
 * task with code 0 and sets the "init" flag in ConfigManager. buildCommonParams then turns the
 * stored values into a JSON object that is built once and reused.
 */
package com.valnetec.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import com.valnetec.sdk.analyse.CCConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyseSdk {

    private Context context;
    private Activity currentActivity = null;
    private String appId;
    private String channel;
    private String versionName;
    private String appName;
    private JSONObject cachedParams = null;

    private static AnalyseSdk instance = null;

    private static AnalyseSdk getInstance() {
        if (instance == null) {
            instance = new AnalyseSdk();
        }

        return instance;
    }

    /**
     * Returns false before init, because the context is still null. Otherwise it asks the
     * application context about the pid and uid that Binder reports for the current call; outside
     * a binder transaction these are this process's own.
     */
    public static boolean hasPermission(String permission) {
        Context ctx = AnalyseSdk.getContext();

        if (ctx == null) {
            return false;
        }

        return ctx.getApplicationContext().checkPermission(
                permission, Binder.getCallingPid(),
                Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static Activity getActivity() {
        return getInstance().currentActivity;
    }

    public static String getAppId() {
        return getInstance().appId;
    }

    public static String getChannel() {
        return getInstance().channel;
    }

    public static String getVersionName() {
        return getInstance().versionName;
    }

    /**
     * The object is filled on the first call only and reused afterwards, so a later init with
     * another app id or channel does not change it. init must have run first, because the package
     * name is read from the stored context.
     */
    public static JSONObject buildCommonParams() throws JSONException {
        AnalyseSdk instance = getInstance();

        if (instance.cachedParams == null){
            instance.cachedParams = new JSONObject();
            instance.cachedParams.put("7", instance.appId);
            instance.cachedParams.put("9", instance.channel);
            instance.cachedParams.put("5", CCConfig.CocoAnalyseVersion);
            instance.cachedParams.put("48", instance.context.getPackageName());
            instance.cachedParams.put("8", instance.versionName);
            // The app label is URL-encoded as UTF-8. If that encoding is refused, its key is left
            // out and the rest is still returned.
            try {
                instance.cachedParams.put("55", URLEncoder.encode(instance.appName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return instance.cachedParams;
    }

    public static void init(Context context, String appId, String channel) {

        AnalyseSdk instance = getInstance();

        instance.context = context;
        instance.appId = appId;
        instance.channel = channel;

        // If the package lookup fails, the version name and app label keep their previous values,
        // which are null on a first init.
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            instance.versionName = pInfo.versionName;
            instance.appName = pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AnalyseConfig.init(getAppId());

        AnalyseLog.info("init CCAnalyse success, version: " + CCConfig.CocoAnalyseVersion + ", appId:" + instance.appId + ", channel: " + instance.channel);

        /**
         * 启动session相关信息
         */
        SessionManager.startSession();

        TaskExecutor.post(new UploadTask(0));

        ConfigManager.getInstance().putBoolean("init", true);
    }

    public static void initWithActivity(Activity activity, String appId, String channel) {
        // The activity is set before init, so getActivity already returns it while init runs.
        getInstance().currentActivity = activity;
        init(activity, appId, channel);
    }

}
