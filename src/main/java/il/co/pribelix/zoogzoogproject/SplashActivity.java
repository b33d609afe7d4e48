/*
 * Startup screen that decides which phone numbers the app will dial, then hands off to the main
 * menu. With no active network it shows a toast and moves straight on, keeping the defaults
 * ZoogZoogApplication loaded from resources. Otherwise it chains async requests: a UrlReader asks
 * the new system for a numbers URL and, on failure, retries against the old system URL; a
 * NumbersReader then fetches the numbers from whichever URL came back. Each online branch ends in
 * setNumbersAndOpenMainMneuActivity, which starts the menu and finishes this activity.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanreza.zoogzoog.R;

import ic.co.pribelix.zoogzoogproject.util.DeviceUtil;

import il.co.pribelix.zoogzoogproject.model.NumbersReader;
import il.co.pribelix.zoogzoogproject.model.UrlReader;

import java.util.Locale;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);


		if (!networkAccess()) {
			Toast.makeText(this, "network not avelable!", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			// Finishing after starting the menu keeps the splash out of the back stack.
			finish();
		}else{
			UrlReader urlReader;
			// The callbacks run from onPostExecute on the main thread, so they can start
			// activities and chain further tasks directly.
			urlReader = new UrlReader(getResources().getString(R.string.new_system_url)+ createServerString(), new UrlReader.GetUrlCallback() {
				
				@Override
				public void callBack(Boolean state, String url) {
					if(state){
						NumbersReader numbersReader=new NumbersReader(url, new NumbersReader.GetNumbersCallBack() {
							
							@Override
							public void callBack(Boolean state, String[] phones) {
								// The state flag is not checked; on failure phones is null and the
								// defaults are kept.
								setNumbersAndOpenMainMneuActivity(phones);						
							}
						});
						numbersReader.execute();
						
					}else{
						// fall back to the old system url
						UrlReader urlReader;
						// Same query string sent to the older base URL; reached only when the
						// first lookup failed or its text contained "Error".
						urlReader = new UrlReader(getResources().getString(R.string.system_url)+ createServerString(), new UrlReader.GetUrlCallback() {
							
							@Override
							public void callBack(Boolean state, String url) {
								if(state){
									NumbersReader numbersReader=new NumbersReader(url, new NumbersReader.GetNumbersCallBack() {
										
										@Override
										public void callBack(Boolean state, String[] phones) {
											setNumbersAndOpenMainMneuActivity(phones);								
										}
									});
									numbersReader.execute();
									
								}else{
									// keep the default numbers
									setNumbersAndOpenMainMneuActivity(null);
								}
							}
						});
						urlReader.execute();
					}					
				}
			});
			urlReader.execute();

		}
	}
	
	private void setNumbersAndOpenMainMneuActivity(String[] phones) {
		// Numbers are applied only when at least three came back: index 0 becomes the free-call
		// number, 1 the random-call number, 2 the direct number. A null or shorter array leaves
		// every default in place.
		if (phones != null && phones.length>=3) {
			ZoogZoogApplication.FREE_CALL_PHOME_NUMBER = phones[0];
			ZoogZoogApplication.RANDOM_CALL_PHOME_NUMBER = phones[1];
			ZoogZoogApplication.DIRECT_CALL_PHOME_NUMBER = phones[2];

			Log.i("network - get numbers", "phone 1: "
					+ phones[0] + "\n");
			Log.i("network - get numbers", "phone 2: "
					+ phones[1] + "\n");
			Log.i("network - get numbers", "phone 3: "
					+ phones[2] + "\n");


			// The fourth number is optional; NumbersReader trims the array to three when it is
			// empty, so the specific-call default survives.
			if (phones.length > 3) {
				ZoogZoogApplication.SPECIFIC_CALL_PHOME_NUMBER = phones[3];

				Log.i("network - get numbers", "phone 4: "
						+ phones[3] + "\n");
			}


		}
		// Reached on success and failure alike, so the menu opens either way.
		Intent intent = new Intent(this, MainMenuActivity.class);		
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private boolean networkAccess() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	// creating the System request string parameters
	private String createServerString() {
		// Pieces are joined with no separators in a fixed order: fixed literals around the default
		// locale's country code, the app version, the last six characters of the device id and the
		// current date as DeviceUtil formats it. A locale with no country contributes an empty
		// string.
		return "641" 
		+ Locale.getDefault().getCountry()
				+ DeviceUtil.getApplicationVersion(this)
				+ DeviceUtil.geLastSixNumbersOFtDeviceUDID(this) 
				+ "0101"
				+ DeviceUtil.getCurrentDateAsString() 
				+ "P";
	}

}
