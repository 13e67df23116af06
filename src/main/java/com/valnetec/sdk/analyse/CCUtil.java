/*
 * Package-private helper that builds a JSONObject from a String-keyed map.
 */
package com.valnetec.sdk.analyse;

import java.util.Map;

import org.json.JSONObject;

public class CCUtil {

	static JSONObject mapToJsonObj(Map<String, Object> map) {
		return new JSONObject(map);
	}
}
