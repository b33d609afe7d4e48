/*
 * Stand-in for Amazon's in-app purchasing product data answer (com.amazon.device.iap.model):
 * the products found by SKU and the SKUs that are not available.
 */
package com.amazon.device.iap.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ProductDataResponse {

	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	private final RequestStatus requestStatus;
	private final Set<String> unavailableSkus = new HashSet<String>();
	private final Map<String, Product> productData = new HashMap<String, Product>();

	public ProductDataResponse(RequestStatus requestStatus, Set<String> unavailableSkus) {
		this.requestStatus = requestStatus;
		if (unavailableSkus != null)
			this.unavailableSkus.addAll(unavailableSkus);
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Set<String> getUnavailableSkus() {
		return unavailableSkus;
	}

	public Map<String, Product> getProductData() {
		return productData;
	}

}
