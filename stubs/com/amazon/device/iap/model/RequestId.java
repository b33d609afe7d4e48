/*
 * Stand-in for Amazon's in-app purchasing request id (com.amazon.device.iap.model): each
 * request gets its own.
 */
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {

	private final String id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return id;
	}

}
