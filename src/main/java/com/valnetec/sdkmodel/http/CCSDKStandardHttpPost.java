/*
 * Sends a form-encoded POST body: the name-value pairs given at construction are turned into a
 * UTF-8 form entity each time the base class asks for its entity.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.android.http.CCHttpPost;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class CCSDKStandardHttpPost extends CCHttpPost{
	private List<NameValuePair> list;
	
	public CCSDKStandardHttpPost(String url, List<NameValuePair> list) {
		super(url, null);
		this.list = list;
	}

	@Override
	public HttpEntity getHttpEntity() {
		HttpEntity entity = null;
		try {
			// If the UTF-8 encoding is rejected, the exception is swallowed and the method returns
			// null.
			entity = new UrlEncodedFormEntity(list, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return entity;
	}

}
