/*
 * Keeps app-wide analytics context in one lazily created singleton. init or initSDK fills in the
 * context, app ID, channel and the package's version name and label, then starts the analytics
 * pipeline. The static getters read that state back and return null until initialization has run.
 * getAppInfo turns the state into a JSON block that is built once and cached.
 */
package com.valnetec.sdk.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import com.valnetec.android.http.CCLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CCAppInfo
{
    private Context mContext;
    private Activity mActivity = null;
    private String mAppId;
    private String mChannel;
    private String mAppVersion;
    private String mAppName;
    private JSONObject mAppInfo = null;
    
    private static CCAppInfo mAppInfoInstance = null;
    
    /**
     * Creates the instance on first use and returns that same instance on every later call.
     */
    private static CCAppInfo getSingleton()
    {
        if(mAppInfoInstance == null)
        {
            mAppInfoInstance = new CCAppInfo();
        }
        return mAppInfoInstance;
    }
    
    /**
     * Returns false when no context has been stored yet; otherwise asks the application context
     * whether the calling process and user ID hold the permission.
     */
    public static boolean checkPermission(String permission)
    {
        boolean ret = false;
        Context c = getContext();
        if (c != null)
        {
            ret = c.getApplicationContext().checkPermission(permission,
                    Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    public static Context getContext()
    {
        return getSingleton().mContext;
    }

    public static Activity getActivity()
    {
        return getSingleton().mActivity;
    }

    public static String getAppId()
    {
        return getSingleton().mAppId;
    }

    public static String getChannel()
    {
        return getSingleton().mChannel;
    }

    public static String getAppVersion()
    {
        return getSingleton().mAppVersion;
    }

    /**
     * The object is built on the first call and then reused, so later initSDK calls with a new app
     * ID or channel do not change it. Requires initSDK to have run first, because it reads the
     * package name from the stored context.
     */
    public static JSONObject getAppInfo() throws JSONException
    {
        CCAppInfo info = getSingleton();
        if (info.mAppInfo == null)
        {
            info.mAppInfo = new JSONObject();            
            info.mAppInfo.put("7", info.mAppId);
            info.mAppInfo.put("9", info.mChannel);
            info.mAppInfo.put("5", CCConfig.CocoAnalyseVersion);
            info.mAppInfo.put("48", info.mContext.getPackageName());
            info.mAppInfo.put("8", info.mAppVersion);
            
            try {
            	  // Only the app label is URL-encoded; an encoding failure leaves key 55 out while
            	  // the other keys remain.
            	  info.mAppInfo.put("55", URLEncoder.encode(info.mAppName,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return info.mAppInfo;
    }
    
    /**
     * Runs in order: store the arguments, read package metadata, log, call CCDevice.getCKId, queue
     * the init message, then send a high-level init event. If the package lookup fails, the
     * version and name keep their previous values and the remaining steps still run.
     */
    public static void initSDK(Context context, String appId, String channel)
    {
        CCAppInfo info = getSingleton();
        info.mContext = context;
        info.mAppId = appId;
        info.mChannel = channel;
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            info.mAppVersion = packageInfo.versionName;
            info.mAppName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        CCLog.i("init CCAnalyse success, version: " + CCConfig.CocoAnalyseVersion + ", appId:"
                + info.mAppId + ", channel: " 
                + info.mChannel+ ", Context :" + getSingleton().mContext);
        CCDevice.getCKId();
        CCThreadPool.execute(new CCMessage(CCExecuteMessage.MessageInit));
        CCSystem.getSysAnalyse().onEvent("init", true);
    }
    
    public static void init(Activity activity, String appId, String channel)
    {
        CCAppInfo info = getSingleton();
        // Stores the activity before delegating, so getActivity is already set when initSDK starts
        // the pipeline; initSDK alone never touches mActivity.
        info.mActivity = activity;
        initSDK(activity, appId, channel);
    }
}
