/*
 * Bridges game-side analytics calls to TalkingData Game Analytics: each method parses a JSON
 * string, pulls named fields and passes them to the matching TalkingData call. init registers the
 * app and channel ids. setAccount stores the TalkingData account in a static field that setLevel
 * and setAccountName later use, and it also mirrors the account, server and login to CocosUtil. A
 * missing field makes getString or getInt throw JSONException at the point where it is read.
 */
package com.welsavia.warship;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TKGame {
    public static final String TDGA_APP_ID = "YOUR_TDGA_APP_ID";
	public static final String TDGA_CHANNEL_ID = "facebook_client";		// 发行渠道

	public static void init(Context context) {
		TalkingDataGA.init(context, TDGA_APP_ID, TDGA_CHANNEL_ID);
	}
	
	/**
	 * Input without an "event" key is silently ignored. With no "map" key, the event is still
	 * sent, with an empty map rather than null.
	 */
	public static void onEvent(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		if (json.has("event")) {
			String m_event = json.getString("event");
			if (json.has("map")) {
				// The map is read as a string and parsed again, and each of its values is copied
				// as a string. For example, a map holding lv set to 3 is sent as lv mapped to "3".
				JSONObject jsonMap = new JSONObject(json.getString("map"));
				HashMap<String, String> m_map= new HashMap<String, String>();
				Iterator<?> ite = jsonMap.keys();
				while (ite.hasNext()) {
					String key = ite.next().toString();
					m_map.put(key, jsonMap.getString(key));
				}
				TalkingDataGA.onEvent(m_event, m_map);
			}
			else {
				TalkingDataGA.onEvent(m_event, new HashMap<String, String>());
			}
			
		}
	}

	/**
	 * Assigned only by setAccount; setLevel and setAccountName throw NullPointerException if they
	 * are called before it.
	 */
	private static TDGAAccount account;
	
	public static void setAccount(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		// TalkingData is keyed by the "account" field, while CocosUtil receives "keyId", so the
		// two can identify the user differently.
		String accountName = json.getString("account");
		account = TDGAAccount.setAccount(accountName);
        account.setGameServer(json.getString("area"));
		// If "keyId" is missing, the TalkingData account is already set when the exception is
		// thrown, but CocosUtil is not updated.
		String area = json.getString("area");
		String keyId = json.getString("keyId");
		CocosUtil.createAccount(keyId);
		CocosUtil.setGameServer(area);
		CocosUtil.login();
    }
	
	public static void setLevel(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		account.setLevel(json.getInt("level"));
		CocosUtil.setLevel(json.getInt("level"));
    }
	
	public static void setAccountName(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		account.setAccountName(json.getString("accountName"));
		CocosUtil.setName(json.getString("accountName"));
    }
	
	public static void onReward(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		int amount = json.getInt("amount");
		String reason = json.getString("origin");
		TDGAVirtualCurrency.onReward(amount, reason);
    }
	
	public static void onPurchase(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String item = json.getString("item");
		int count = json.getInt("count");
		double price = json.getDouble("price");
		TDGAItem.onPurchase(item, count, price);
    }
	
	public static void onUse(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String item = json.getString("item");
		int count = json.getInt("count");
		TDGAItem.onUse(item, count);
    }
	
	public static void onBegin(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String mission_name = json.getString("stage");
		TDGAMission.onBegin(mission_name);
    }
	
	public static void onCompleted(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String mission_name = json.getString("stage");
		TDGAMission.onCompleted(mission_name);
    }
	
	public static void onFailed(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String mission_name = json.getString("stage");
		String cause = json.getString("failInfo");
		TDGAMission.onFailed(mission_name, cause);
    }
	
	public static void onChargeRequest(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String orderId = json.getString("orderId");
		String iapId = json.getString("iapId");
		// Both amounts are read as strings and parsed, so "9.99" yields 9.99. A non-numeric value
		// throws NumberFormatException, which is unchecked and not covered by the declared
		// JSONException.
		double currencyAmount = Double.parseDouble(json.getString("currencyAmount"));
		String currencyType = json.getString("currencyType");
		double virtualCurrencyAmount = Double.parseDouble(json.getString("virtualCurrencyAmount"));
		String paymentType = json.getString("paymentType");
		
		System.out.println("onChargeRequest====" + json.toString());
		
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }
	
	public static void onChargeSuccess(String buffer) throws JSONException {
		JSONObject json = new JSONObject(buffer);
		String orderId = json.getString("orderId");
		
		System.out.println("onChargeSuccess====" + json.toString());
		
		// The order is identified only by orderId, the same field that onChargeRequest sends.
		TDGAVirtualCurrency.onChargeSuccess(orderId);
    }
}
