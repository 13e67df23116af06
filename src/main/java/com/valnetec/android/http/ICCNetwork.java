/*
 * Turns a request into a response; CCBasicNetwork implements it over HttpClient.
 */
package com.valnetec.android.http;

public interface ICCNetwork {

	public CCHttpResponse performRequest(CCHttpRequest request);

}
