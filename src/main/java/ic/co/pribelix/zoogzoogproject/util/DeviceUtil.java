package ic.co.pribelix.zoogzoogproject.util;

import android.content.Context;
import android.content.pm.PackageManager;

import il.co.pribelix.zoogzoogproject.ZoogZoogApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtil {

	// the version name of the application from its package info
	public static String getApplicationVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// the last six characters of the device id
	public static String geLastSixNumbersOFtDeviceUDID(Context context) {
		String udid = ZoogZoogApplication.DEVICE_UDID;
		if (udid == null)
			return "";
		return udid.substring(Math.max(0, udid.length() - 6));
	}

	public static String getCurrentDateAsString() {
		return new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date());
	}

}
