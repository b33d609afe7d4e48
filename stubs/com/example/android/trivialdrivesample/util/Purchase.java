/*
 * Stand-in for the billing helper's purchase (Purchase of Google's billing sample): the SKU
 * bought and the payload the app sent with it.
 */
package com.example.android.trivialdrivesample.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase " + sku + " (" + developerPayload + ")";
	}

}
