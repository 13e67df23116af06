package com.valnetec.sdk.analyse.game;

import com.valnetec.android.http.CCLog;
import com.valnetec.sdk.analyse.CCSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game account; once logged in, every event made afterwards carries its info.
 */
public class CCAccount {

	/**
	 * Set once at creation; no setter changes it.
	 */
	private String mId;
	private String mName = null;
	/**
	 * Integer, not int, so an unset level stays null and is left out of getAccountInfo.
	 */
	private Integer mLevel = null;
	private String mServer = null;
	private String mType = null;

	private CCAccount(String accountId) {
		mId = accountId;
	}

	/**
	 * Creating an account does not log it in; pass it to accountLogin for that.
	 */
	public static CCAccount createAccount(String accountId) {
		return new CCAccount(accountId);
	}

	/**
	 * Sets the account first, so the "login" event carries it.
	 */
	public static void accountLogin(CCAccount account) {
		CCSystem.setAccount(account);
		CCSystem.getSysAnalyse().onEvent("login", true);
	}

	/**
	 * Reports "logout" while the account is still set, then clears it.
	 */
	public static void accountLogout() {
		CCSystem.getSysAnalyse().onEvent("logout", true);
		CCSystem.setAccount(null);
	}

	public String getAccountId() {
		return mId;
	}

	public void setName(String name) {
		mName = name;
	}

	/**
	 * setLevel(5) gives "level":5 in getAccountInfo.
	 */
	public void setLevel(int level) {
		mLevel = level;
	}

	public void setGameServer(String server) {
		mServer = server;
	}

	public void setAccountType(String type) {
		mType = type;
	}

	/**
	 * A new object with the fields that are set: "id", "name", "level", "server", "type" (put
	 * with a null value leaves the key out).
	 */
	public JSONObject getAccountInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("id", mId);
			info.put("name", mName);
			info.put("level", mLevel);
			info.put("server", mServer);
			info.put("type", mType);
		} catch (JSONException e) {
			CCLog.e("account info failed for " + e.getMessage());
		}
		return info;
	}
}
