/*
 * Stand-in for the billing helper's inventory (Inventory of Google's billing sample): the
 * purchases owned and not yet consumed, by SKU.
 */
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	boolean erasePurchase(String sku) {
		return purchases.remove(sku) != null;
	}

}
