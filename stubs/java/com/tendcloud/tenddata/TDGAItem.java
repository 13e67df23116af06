/* Stand-in for TalkingData's TDGAItem: logs what it gets. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	/**
	 * Only logs; TalkingData reports the purchase.
	 */
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.i("TDGAItem", "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		Log.i("TDGAItem", "onUse " + item + " " + itemNumber);
	}
}
