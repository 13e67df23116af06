/* Stand-in for the Play billing sample's Purchase (trivialdrivesample util): a paid purchase and
 * its original JSON as Play would hand it over. */
package com.example.android.trivialdrivesample.util;

import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String originalJson;

	/**
	 * Builds its own JSON, where the sample's Purchase takes item type, JSON and signature and
	 * parses them.
	 */
	Purchase(String packageName, String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		try {
			originalJson = new JSONObject()
					.put("orderId", "GPA." + UUID.randomUUID())
					.put("packageName", packageName)
					.put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("developerPayload", developerPayload)
					.put("purchaseToken", UUID.randomUUID().toString())
					.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		Log.i("Purchase", "getDeveloperPayload " + developerPayload);
		return developerPayload;
	}

	public String getOriginalJson() {
		Log.i("Purchase", "getOriginalJson " + originalJson);
		return originalJson;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
