/*
 * Callbacks for a request's outcome; the success callback also gets the parsed text.
 */
package com.valnetec.android.http;

public interface ICCHttpResponseHandler {
	public void onRequestSuccess(CCHttpResponse response, String parsed);

	public void onRequestFail(CCHttpResponse response);
}
