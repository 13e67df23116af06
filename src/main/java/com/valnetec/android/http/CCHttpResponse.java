/*
 * Result of one HTTP exchange, held in final public fields: success flag, status code and body
 * bytes.
 */
package com.valnetec.android.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpStatus;

public class CCHttpResponse {

	final public boolean isSuc;
	final public int mStatusCode;
	final public byte[] data;

	public CCHttpResponse(boolean suc, int status, byte[] pdata) {
		isSuc = suc;
		mStatusCode = status;
		data = pdata;
	}

	/**
	 * Marks the response as a success with status 200.
	 */
	public CCHttpResponse(byte[] pdata) {
		this(true, HttpStatus.SC_OK, pdata);

	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public boolean isSuccess() {
		return isSuc;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Decodes the body as UTF-8, or with the platform default charset if UTF-8 is refused.
	 */
	public String getDataStr() {
		String str;
		try {
			str = new String(getData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			str = new String(data);
		}
		return str;
	}

}
