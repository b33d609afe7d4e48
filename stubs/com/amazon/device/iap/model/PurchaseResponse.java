/*
 * Stand-in for Amazon's in-app purchasing purchase answer (com.amazon.device.iap.model): its
 * status and, when it succeeded, the receipt of the SKU bought.
 */
package com.amazon.device.iap.model;

public final class PurchaseResponse {

	public enum RequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
	}

	private final RequestStatus requestStatus;
	private final Receipt receipt;

	public PurchaseResponse(RequestStatus requestStatus, String sku) {
		this.requestStatus = requestStatus;
		this.receipt = sku == null ? null : new Receipt(sku);
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Receipt getReceipt() {
		return receipt;
	}

}
