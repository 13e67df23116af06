package com.valnetec.sdk;

/**
 * Answers of the sign-in SDK; each result is a JSON string.
 */
public interface CCCallback {

	public void onLoginCallback(String result);

	public void onLogoutCallback(String result);

	public void onCertCallback(String result);

	/**
	 * Result of the bind call, passed as a JSON string like the others.
	 */
	public void onBindFacebookCallback(String result);
}
