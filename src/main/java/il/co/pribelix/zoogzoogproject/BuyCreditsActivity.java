package il.co.pribelix.zoogzoogproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.lanreza.zoogzoog.R;

import il.co.pribelix.zoogzoogproject.view.GirlCard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BuyCreditsActivity extends ActionBarActivity implements
		OnClickListener {
	private static final String TAG = "buy credits activity";
	private Button credits89, credits3, credits9, credits29, cancel;
	private int mCredits;
	private GirlCard selectedGirl;

	private String payload = "payload";
	private String SKU_CREDIT89 = "zoogzoog.lanreza.heb.credit_89";
	private String SKU_CREDIT3 = "zoogzoog.lanreza.heb.credit_3";
	private String SKU_CREDIT9 = "zoogzoog.lanreza.heb.credit_9";
	private String SKU_CREDIT29 = "zoogzoog.lanreza.heb.credit_29";

	private String currentUserId = null;
	private String currentMarketplace = null;
	private HashMap<String, Product> products = new HashMap<String, Product>();

	private String currentSku;

	public static final int RC_REQUEST = 100001;

	// The helper object
	private IabHelper mHelper;
	private boolean isAmazonMood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_credits);
		mCredits = ZoogZoogApplication.getCredits();

		credits89 = (Button) findViewById(R.id.credits_89);
		credits3 = (Button) findViewById(R.id.credits_3);
		credits9 = (Button) findViewById(R.id.credis_9);
		credits29 = (Button) findViewById(R.id.credis_29);
		cancel = (Button) findViewById(R.id.cancel);

		credits89.setOnClickListener(this);
		credits3.setOnClickListener(this);
		credits9.setOnClickListener(this);
		credits29.setOnClickListener(this);
		cancel.setOnClickListener(this);

		PurchasingService.registerListener(this.getApplicationContext(),
				new MyPurchasingListener());

		cunfigureGooglePlayInAppHelper();
	}

	@Override
	protected void onResume() {

		// Gets the current Amazon user; the answer arrives in
		// MyPurchasingListener#onUserDataResponse
		PurchasingService.getUserData();

		final Set<String> productSkus = new HashSet<String>();
		productSkus.add(SKU_CREDIT89);
		productSkus.add(SKU_CREDIT3);
		productSkus.add(SKU_CREDIT9);
		productSkus.add(SKU_CREDIT29);

		PurchasingService.getProductData(productSkus);

		Log.v(TAG, "Validating SKUs with Amazon");

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");

			Log.d("---------->", data.getExtras().toString());
		}
	}

	/**
	 * We're being destroyed. It's important to dispose of the helper here!
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// very important:
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	private void cunfigureGooglePlayInAppHelper() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credits_89:
			currentSku = SKU_CREDIT89;
			break;

		case R.id.credits_3:
			currentSku = SKU_CREDIT3;
			break;

		case R.id.credis_9:
			currentSku = SKU_CREDIT9;
			break;

		case R.id.credis_29:
			currentSku = SKU_CREDIT29;
			break;

		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}

		if (v.getId() != R.id.cancel)
			if (isAmazonMood)
				intitiatePurchase(currentSku);
			else
				mHelper.launchPurchaseFlow(BuyCreditsActivity.this, currentSku, RC_REQUEST,
						mPurchaseFinishedListener, payload);
	}

	private void intitiatePurchase(String purchaseName) {
		PurchasingService.purchase(purchaseName).toString();
	}

	/**
	 * This purchasing listener has the implementation of the various response
	 * callbacks from the Purchasing Service
	 */
	public class MyPurchasingListener implements PurchasingListener {
		private static final String TAG = "MyPurchasingListener";

		/**
		 * This is the callback for {@link PurchasingService#getUserData()}.
		 * The {@link UserDataResponse} contains the status of the request, the
		 * userId and the marketplace. On success the Amazon flow is used for
		 * purchases.
		 */
		@Override
		public void onUserDataResponse(UserDataResponse response) {
			final UserDataResponse.RequestStatus status = response.getRequestStatus();

			switch (status) {
			case SUCCESSFUL:
				currentUserId = response.getUserData().getUserId();
				currentMarketplace = response.getUserData().getMarketplace();
				isAmazonMood = true;
				break;

			case FAILED:
			case NOT_SUPPORTED:
				break;
			}
		}

		/**
		 * This is the callback for {@link PurchasingService#getProductData(Set)}. The
		 * {@link ProductDataResponse} contains the status of the request and the
		 * products which are available or unavailable.
		 */
		@Override
		public void onProductDataResponse(final ProductDataResponse pResponse) {
			final ProductDataResponse.RequestStatus status = pResponse.getRequestStatus();

			switch (status) {
			case SUCCESSFUL:
				for (final String s : pResponse.getUnavailableSkus()) {
					Log.v(TAG, "Unavailable SKU:" + s);
				}

				final Map<String, Product> products = pResponse.getProductData();
				for (final String key : products.keySet()) {
					final Product product = products.get(key);
					BuyCreditsActivity.this.products.put(key, product);
					Log.v(TAG, String.format(
							"Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
							product.getTitle(), product.getProductType(), product.getSku(),
							product.getPrice(), product.getDescription()));
				}
				break;

			case FAILED:
				Log.v(TAG, "ProductDataRequestStatus: FAILED");
				break;
			}
		}

		/**
		 * This is the callback for {@link PurchasingService#getPurchaseUpdates(boolean)}.
		 * Purchase updates are not handled.
		 */
		@Override
		public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {

		}

		/**
		 * This is the callback for {@link PurchasingService#purchase(String)}. The
		 * {@link PurchaseResponse} contains the status of the current request.
		 */
		@Override
		public void onPurchaseResponse(final PurchaseResponse pResponse) {
			final PurchaseResponse.RequestStatus status = pResponse.getRequestStatus();

			switch (status) {
			case SUCCESSFUL:
				insertCredits(pResponse.getReceipt().getSku());
				openPlayActivity();
				break;

			case ALREADY_PURCHASED:
				Toast.makeText(BuyCreditsActivity.this, "alredy purchased", Toast.LENGTH_SHORT)
						.show();
				break;

			case INVALID_SKU:
				Toast.makeText(BuyCreditsActivity.this, "invalid id", Toast.LENGTH_SHORT).show();
				break;

			case FAILED:
				Toast.makeText(BuyCreditsActivity.this, "failed", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Purchase premiumPurchase = inventory.getPurchase(currentSku);

			if (premiumPurchase != null) {
				// an owned, unconsumed purchase of the current sku is consumed now
				mHelper.consumeAsync(inventory.getPurchase(currentSku), mConsumeFinishedListener);
			} else {
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
			}
		}
	};
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase != null) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: "
					+ result.isSuccess());

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				// successfully consumed, so the credits of the current sku are added
				insertCredits(currentSku);

				openPlayActivity();

			} else {
				complain("Error while consuming: " + result);
			}
		}
	};

	private void complain(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	private void insertCredits(String sku) {
		if (currentSku.equals(SKU_CREDIT89))
			mCredits += 1;
		else if (currentSku.equals(SKU_CREDIT3))
			mCredits += 3;
		else if (currentSku.equals(SKU_CREDIT9))
			mCredits += 25;
		else if (currentSku.equals(SKU_CREDIT29))
			mCredits += 29;

		ZoogZoogApplication.setCredits(mCredits);
		Log.d("BuyCreditsActivity", mCredits + "");
	}

	private void openPlayActivity() {
		if (getIntent().getExtras() != null) {
			selectedGirl = (GirlCard) getIntent().getExtras().getSerializable(GirlCard.GIRL_KEY);
			Intent intent = new Intent(this, DialerActivity.class);
			intent.putExtra(GirlCard.GIRL_KEY, selectedGirl);
			startActivity(intent);
			if (mCredits > 0)
				mCredits--;
			ZoogZoogApplication.setCredits(mCredits);
			finish();
		}
	}

}
