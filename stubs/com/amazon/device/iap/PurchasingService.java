/*
 * Stand-in for Amazon's in-app purchasing service (com.amazon.device.iap): there is no Amazon
 * store here, so user data and product data answer NOT_SUPPORTED and a purchase FAILED. Only a
 * test's own calls change that: setUserForTest makes the store report a user, and
 * allowOnePurchaseForTest lets the next purchase succeed. Answers come later on the main thread,
 * never inside the call.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

public final class PurchasingService {

	private static PurchasingListener listener;
	private static UserData user;
	private static boolean onePurchaseAllowed;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private PurchasingService() {
	}

	// for tests only: the store reports this user, or none with null
	public static void setUserForTest(UserData userData) {
		user = userData;
	}

	// for tests only: the next purchase is paid
	public static void allowOnePurchaseForTest() {
		onePurchaseAllowed = true;
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static RequestId getUserData() {
		final UserData userData = user;
		handler.post(new Runnable() {
			public void run() {
				listener.onUserDataResponse(new UserDataResponse(userData == null
						? UserDataResponse.RequestStatus.NOT_SUPPORTED
						: UserDataResponse.RequestStatus.SUCCESSFUL, userData));
			}
		});
		return new RequestId();
	}

	// no catalog here: with a user every SKU asked for is unavailable
	public static RequestId getProductData(final Set<String> skus) {
		final boolean supported = user != null;
		handler.post(new Runnable() {
			public void run() {
				listener.onProductDataResponse(supported
						? new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, skus)
						: new ProductDataResponse(ProductDataResponse.RequestStatus.NOT_SUPPORTED, null));
			}
		});
		return new RequestId();
	}

	public static RequestId purchase(final String sku) {
		final boolean paid = onePurchaseAllowed && user != null;
		onePurchaseAllowed = false;
		handler.post(new Runnable() {
			public void run() {
				listener.onPurchaseResponse(paid
						? new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, sku)
						: new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null));
			}
		});
		return new RequestId();
	}

}
