/*
 * Declares DataEye app and channel id constants and static entry points that each take a JSON
 * string; every body is empty, so each call returns at once without reading its argument.
 */
package com.welsavia.warship;

import org.json.JSONException;

// 统计数据收集(DataEye)
public class DEGame {

    /**
     * Neither constant is read by any method in this class.
     */
    public final static String DE_APP_ID = "YOUR_DATAEYE_APP_ID";
    public final static String DE_CHANNEL_ID = "facebook_client";

    /**
     * Each method declares JSONException but cannot throw it with an empty body; Java still makes
     * callers catch or declare it.
     */
    public static void login(String _json) throws JSONException {
    	
    }

    public static void logout(String _json) throws JSONException {
    	
    }

    public static void setLevel(String _json) throws JSONException {
    	
    }

    public static void gain(String _json) throws JSONException {
    	
    }

    public static void lost(String _json) throws JSONException {
    	
    }

    public static void begin(String _json) throws JSONException {
    	
    }

    public static void complete(String _json) throws JSONException {
    	
    }

    public static void fail(String _json) throws JSONException {
    	
    }

    public static void buy(String _json) throws JSONException {
    	
    }

    public static void get(String _json) throws JSONException {
    	
    }

    public static void consume(String _json) throws JSONException {
    	
    }

    public static void paymentSuccess(String _json) throws JSONException {
    	
    }

    public static void onEvent(String _json) throws JSONException {
    	
    }

    public static void reportError(String _json) throws JSONException {
    	
    }

    public static void setEffectPoint(String _json) throws JSONException {
    	
    }

}
