/*
 * Stand-in for Amazon's in-app purchasing product (com.amazon.device.iap.model). With no
 * catalog here none is ever made.
 */
package com.amazon.device.iap.model;

public final class Product {

	private String sku, productType, title, price, description;

	private Product() {
	}

	public String getSku() {
		return sku;
	}

	public String getProductType() {
		return productType;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

}
