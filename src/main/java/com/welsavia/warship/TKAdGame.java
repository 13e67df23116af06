/*
 * Reports account registration, login and purchase events to AppsFlyer through its singleton, and
 * for registration and login also notifies CocosUtil about the same user. init starts tracking
 * with the application. The event methods take their context from Main.s_instance, so that
 * instance must already be assigned. getEvtParam turns a flat JSON object into an event parameter
 * map.
 */
package com.welsavia.warship;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppsFlyer的统计接口类型
 */
public class TKAdGame {
    /**
     * Throws NullPointerException if Main.s_instance has not been assigned yet.
     */
    static Context getContext() {
        return Main.s_instance.getApplicationContext();
    }

    /**
     * 初始化
     */
    public static void init(Application context) {
        //填入项目在AppsFlyer里自己的dev key
        AppsFlyerLib.getInstance().startTracking(context,"YOUR_APPSFLYER_DEV_KEY");
    }


    /**
     * Copies each top-level key with its value read through getString, so every value lands in the
     * map as a string. On malformed JSON the stack trace is printed and the map built so far is
     * returned instead of throwing; it is empty if the text itself fails to parse.
     */
    static Map<String, Object> getEvtParam(String str) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(str);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String key = iter.next();
                String value = json.getString(key);
                eventValue.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventValue;
    }


    /**
     * 注册
     * @param userId  用户id
     */
    public static void onRegister(String userId) {
        Log.i("AppsFlyerLib","onRegister"+userId);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("userId", userId);
        AppsFlyerLib.getInstance().trackEvent(getContext(), "onRegister",eventValue);
        CocosUtil.createAccount(userId);
    }

    /**
     * 登录
     * @param userId  用户id
     */
    public static void onLogin(String userId) {
        Log.i("AppsFlyerLib","onLogin"+userId);
        // The customer user id is set before the login event is tracked, so that event already
        // carries it.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("userId", userId);
        AppsFlyerLib.getInstance().trackEvent(getContext(), "af_login",eventValue);
        CocosUtil.login();
    }

    /**
     * 付费
     * @param value  用户付费额度
     */
    public static void onPay(float value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The currency is fixed to USD, so callers must pass the amount in dollars.
        eventValue.put("af_revenue", value);
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().trackEvent(getContext(), "af_purchase",eventValue);
    }

    public static void onCreatRole(String userId) {
    }
}
