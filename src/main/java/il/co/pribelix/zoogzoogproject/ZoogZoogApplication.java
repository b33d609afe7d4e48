/*
 * Process-wide state kept in static fields: the number each call button dials, the device id, the
 * last viewed card, and a credits counter stored in shared preferences. onCreate runs before any
 * activity. It fills the numbers with defaults from resources, which SplashActivity may later
 * overwrite. It restores the last card from a private file and opens the preferences that
 * setCredits and getCredits use.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.sip.SipProfile;
import android.provider.Settings;

import com.lanreza.zoogzoog.R;

import il.co.pribelix.zoogzoogproject.view.GirlCard;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ZoogZoogApplication extends Application {

	public static String DEVICE_UDID;
	public static String FREE_CALL_PHOME_NUMBER;
	public static String RANDOM_CALL_PHOME_NUMBER;
	public static String DIRECT_CALL_PHOME_NUMBER;
	public static String SPECIFIC_CALL_PHOME_NUMBER;

	public static final String LAST_GIRL_KEY = "lastGirl";

	/**
	 * Stays null when no saved card could be read.
	 */
	public static GirlCard LAST_GIRL;

	public static SipProfile SERVER_PROFILE;
	
	
	/**
	 * Assigned in onCreate; setCredits and getCredits depend on that having run.
	 */
	public static SharedPreferences credits;
	public final static String PREFERENCE = "Preference";
	public final static String CREDITS = "Credits";


	@Override
	public void onCreate() {
		super.onCreate();
		
		credits = getApplicationContext().getSharedPreferences(PREFERENCE, MODE_PRIVATE);
		
		
		setNumbers();
		//init the last girl data from storage
		readLastGirlFormStorage();
		//set the device id
		DEVICE_UDID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static void callToSystem(Activity activity, String number) {
		// number must already carry the tel: scheme; trim removes surrounding whitespace.
		// ACTION_CALL places the call directly rather than opening the dialer.
		final Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse(number.trim()));
		activity.startActivity(callIntent);
	}

	private void setNumbers() {
		FREE_CALL_PHOME_NUMBER = getResources().getString(
				R.string.free_entry_number);
		RANDOM_CALL_PHOME_NUMBER = getResources().getString(
				R.string.random_call_number);
		DIRECT_CALL_PHOME_NUMBER = getResources().getString(
				R.string.direct_number);
		// These are only defaults; SplashActivity overwrites the first three when a server returns
		// at least three numbers, and this one only when a fourth is returned.
		SPECIFIC_CALL_PHOME_NUMBER = getResources().getString(
				R.string.german_number);
	}

	// reading the last Girl form the storage file by the object key
	private void readLastGirlFormStorage() {
		FileInputStream fis = null;
		try {     			
			// Any failure, such as a missing file, a bad stream or a different class, is swallowed
			// and leaves LAST_GIRL as it was.
			fis = openFileInput(LAST_GIRL_KEY);
			ObjectInputStream oos = new ObjectInputStream(fis);
			ZoogZoogApplication.LAST_GIRL = (GirlCard) oos.readObject(); 
		} catch (Exception e) {
			//if failed reading on start
		} finally{
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					//if failed closing on finally
				}
			}
		}
	}
	
	public static void setCredits(int creditsToSet){
		// commit writes synchronously, so the value is persisted when this returns.
		credits.edit().putInt(CREDITS, creditsToSet).commit();
	}
	
	public static int getCredits(){
		// Returns 0 when nothing has been stored yet.
		return credits.getInt(CREDITS, 0);
	}

}
