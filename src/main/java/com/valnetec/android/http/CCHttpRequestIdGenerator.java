/*
 * Hands out request ids between 1 and 10000 from a static counter.
 */
package com.valnetec.android.http;

public class CCHttpRequestIdGenerator {

	private static int counter = 1;
	private static int MAX_ID = 10000;

	public static int generateRequestId() {
		return ++counter % MAX_ID + 1;
	}

}
