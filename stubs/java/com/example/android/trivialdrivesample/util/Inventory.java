/* Stand-in for the Play billing sample's Inventory (trivialdrivesample util): the purchases owned,
 * by sku. */
package com.example.android.trivialdrivesample.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = new HashMap<>(purchases);
	}

	public Purchase getPurchase(String sku) {
		Purchase purchase = purchases.get(sku);
		Log.i("Inventory", "getPurchase " + sku + " " + purchase);
		return purchase;
	}
}
