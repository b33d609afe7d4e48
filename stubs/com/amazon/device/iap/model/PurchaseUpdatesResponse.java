/*
 * Stand-in for Amazon's in-app purchasing purchase updates answer (com.amazon.device.iap.model).
 * The app asks for no updates, so none is ever made.
 */
package com.amazon.device.iap.model;

public final class PurchaseUpdatesResponse {

	private PurchaseUpdatesResponse() {
	}

}
