/*
 * Stand-in for Amazon's in-app purchasing receipt (com.amazon.device.iap.model): the SKU bought.
 */
package com.amazon.device.iap.model;

public final class Receipt {

	private final String sku;

	Receipt(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

}
