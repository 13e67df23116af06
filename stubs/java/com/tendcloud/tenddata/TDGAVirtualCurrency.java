/* Stand-in for TalkingData's TDGAVirtualCurrency: logs what it gets. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	private static final String TAG = "TDGAVirtualCurrency";

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.i(TAG, "onReward " + virtualCurrencyAmount + " " + reason);
	}

	/**
	 * Only logs; TalkingData reports the charge request to its service.
	 */
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.i(TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType
				+ " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i(TAG, "onChargeSuccess " + orderId);
	}
}
