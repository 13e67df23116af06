/*
 * Contract for queuing and cancelling requests; complete reports a finished request by its id.
 */
package com.valnetec.android.http;

public interface ICCHttpEngineInterface {

	public void sendNetworkRequest(CCHttpRequest request,
							ICCHttpResponseHandler handler);

	public void cancelNetworkRequest(CCHttpRequest request);


	public void complete(int reqId);
}
