/*
 * Wraps org.json calls so each getter returns a fixed default (0, 0L, "", false, 0.0 or null)
 * instead of throwing. That happens when the object is null, the key or index is missing, or the
 * value cannot be read as the asked type. As a result, a stored 0, "" or false cannot be told
 * apart from a missing value.
 */
package com.valnetec.sdkmodel.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCJsonUtil {

	/**
	 * 把json格式的字符串转化为JSONObject.
	 * @param result json格式的字符串
	 */
	public static JSONObject string2JSONObject(String result) {
		JSONObject object = null;
		try {
			// Malformed or null text ends in the empty catch and returns null, so callers must
			// null-check the result.
			object = new JSONObject(result);
		} catch (Exception e) {}
		
		return object;
	}
	
	/**
	 * 通过key从object中获取对应的int值
	 */
	public static int checkGetInt(JSONObject jsonObj,String key) {
		int backValue = 0;
		try {
			// org.json coerces where it can, so a value stored as the string "12" reads as 12;
			// values it cannot coerce give 0.
			backValue = jsonObj.getInt(key);
		} catch (Exception e) {
			
		}
		return backValue;
	}
	
	/**
	 * 通过key从object中获取对应的long值
	 */
	public static long checkGetLong(JSONObject jsonObj,String key) {
		long backValue = 0;
		try {
			backValue = jsonObj.getLong(key);
		} catch (Exception e) {}
		return backValue;
	}

	/**
	 * 通过key从object中获取对应的String值
	 */
	public static String checkGetString(JSONObject jsonObj,String key) {
		String backValue = "";
		try {
			// org.json returns a non-string value as its text; a missing key gives "".
			backValue = jsonObj.getString(key);
		} catch (Exception e) {}
		return backValue;
	}
	
	/**
	 * 通过key从object中获取对应的boolean值
	 */
	public static boolean checkGetBoolean(JSONObject jsonObj,String key) {
		boolean backValue = false;
		try {
			backValue = jsonObj.getBoolean(key);
		} catch (Exception e) {}
		return backValue;
	}
	
	/**
	 * 通过key从object中获取对应的Double值
	 */
	public static double checkGetDouble(JSONObject jsonObj,String key) {
		double backValue = 0;
		try {
			backValue = jsonObj.getDouble(key);
		} catch (Exception e) {}
		return backValue;
	}
	
	/** 
	 * 通过index从JSONArray中获取对应的JSONObject对象
	 */
	public static JSONObject checkGetJSONObject(JSONArray jsonArray,int position) {
		JSONObject backJSON = null;
		try {
			// The cast makes a non-object element throw ClassCastException. That is caught just
			// like an out-of-range index, so both give null.
			backJSON = (JSONObject)jsonArray.get(position);
		} catch (Exception e) {}
		return backJSON;
	}
	/**
	 * Same result as checkGetJSONObject, but through getJSONObject, whose JSONException for a
	 * non-object or missing element is caught.
	 */
	public static JSONObject checkGetJsonObject(JSONArray jsonArray,int position) {
		JSONObject backJSON = null;
		try {
			backJSON = jsonArray.getJSONObject(position);
		} catch (Exception e) {}
		return backJSON;
	}
	
	/** 
	 * 存入一个JSONObject数据
	 */
	public static void checkPut(JSONObject jsonObj,String key,Object value){
		// Only JSONException is caught, for example from a NaN number; a null jsonObj throws
		// NullPointerException to the caller.
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			
		}
	}
	
	/** 
	 * 通过key从object中获取对应的JSONArray对象
	 */
	public static JSONArray checkGetJsonArray(JSONObject jsonObj,String key) {
		JSONArray backJSON = null;
		try {
			backJSON = jsonObj.getJSONArray(key);
		} catch (Exception e) {}
		return backJSON;
	}
	/** 
	 * 通过key从object中获取对应的JSONObject对象
	 */
	public static JSONObject checkGetJsonObject(JSONObject jsonObj,String key) {
		JSONObject backJSON = null;
		try {
			backJSON = (JSONObject)jsonObj.get(key);
		} catch (Exception e) {}
		return backJSON;
	}
	
	/**
	 * 将map转换成JSON String 
	 */
	public static String map2JsonString(Map<String,Object> map) {
		// Not guarded, so anything the JSONObject constructor throws reaches the caller.
		return new JSONObject(map).toString();
	}
}
