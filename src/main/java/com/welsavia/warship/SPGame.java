/*
 * Declares static entry points that each take a JSON string, for login, role, level, payment,
 * currency, item, task and custom events, plus two constant identifiers. Every method body is
 * empty, so each call returns without parsing its argument and never actually throws.
 */
package com.welsavia.warship;

import org.json.JSONException;

/**
 * Neither constant is read by any method in this class.
 */
public class SPGame {
	public static final String SPLUS_APP_ID = "YOUR_SPLUS_APP_ID";
	public static final String SPLUS_CHANNEL_ID = "facebook_client";		// 发行渠道

	public static void login(String json) throws JSONException {
	}

	public static void createRole(String json) throws JSONException {
	}

	public static void enable(String json) throws JSONException {
	}

	/**
	 * Unlike the other methods, disable declares no JSONException, so callers need no handler for
	 * it.
	 */
	public static void disable(String json) {
	}

	public static void levelUp(String json) throws JSONException {
	}

	public static void setVersion(String json) throws JSONException {
	}

	public static void complete(String json) throws JSONException {
	}

	public static void paymentSuccess(String json) throws JSONException {
	}

	public static void coinGet(String json) throws JSONException {
	}

	public static void coinUse(String json) throws JSONException {
	}

	public static void buy(String json) throws JSONException {
	}

	public static void itemGet(String json) throws JSONException {
	}

	public static void itemUse(String json) throws JSONException {
	}

	public static void taskComplete(String json) throws JSONException {
	}

	public static void setStep(String json) throws JSONException {
	}

	public static void newerComplete(String json) throws JSONException {
	}

	public static void onEvent(String json) throws JSONException {
	}

}
