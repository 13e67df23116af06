/*
 * A POST request that sends its byte array as the body. It inherits CCHttpGet's URL building, so
 * any added params still go into the query string.
 */
package com.valnetec.android.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class CCHttpPost extends CCHttpGet {
	
	private byte[] mData = null;

	public CCHttpPost(int retrycount, int ctimeout, int stimeout, String url,
			byte[] postData) {
		super(retrycount, ctimeout, stimeout, url);

		mData = postData;
	}

	public CCHttpPost(int retrycount, int timeout, String url, byte[] postData) {
		super(retrycount, timeout, url);

		mData = postData;
	}

	public CCHttpPost(int retrycount, String url, byte[] postData) {
		super(retrycount, url);
		mData = postData;
	}

	public CCHttpPost(String url, byte[] postData) {
		super(url);
		mData = postData;
	}

	@Override
	public int getmMethod() {
		return POST;
	}

	/**
	 * No data means no entity, so the post is sent without a body.
	 */
	@Override
	public HttpEntity getHttpEntity() {
		HttpEntity httpEntity = null;
		if (mData == null) {
			return null;
		}

		try {
			httpEntity  = new ByteArrayEntity(mData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return httpEntity;
	}

}
