/*
 * Collects device, app and screen details once into static fields and keeps the latest known
 * location. The first instance(c) call runs the private constructor, which fills the fields from
 * the context passed in; before that call the getters return the initial empty strings or zeros.
 * startGpsPolling registers the single instance with the GPS and network providers, whose
 * callbacks, together with getLocation, keep currentLocation up to date; stopGpsPolling removes
 * it.
 */
package de.seltatia.snap2life;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Display;

import tr.com.dortevik.vooh.R;

public class DeviceInfoManager implements LocationListener {
	private static Context context;

	private static DeviceInfoManager _instance = null;

	public static String imei = "";
	public static String model = "";
	public static String osVersion = "";
	public static String appVersion = "";
	public static String packageName = "";
	public static String deviceSerial = "";
	public static Location currentLocation = null;
	private static LocationManager lm = null;

	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float barHeight = 0;

	public static DeviceInfoManager instance(Context c) {
		// Set before the null check because the constructor reads it; later calls only swap the
		// context used by the vibrate methods and leave the collected details unchanged.
		context = c;
		if (_instance == null) {
			_instance = new DeviceInfoManager();
		}
		return _instance;
	}

	private DeviceInfoManager() {
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tMgr.getDeviceId();
		model = Build.MANUFACTURER + " " + Build.MODEL;
		osVersion = String.valueOf(Build.VERSION.SDK_INT);
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "";
		}
		packageName = context.getPackageName();
		// Build.SERIAL is read only from GINGERBREAD on; on older versions deviceSerial stays the
		// empty string.
		if (Integer.parseInt(osVersion) >= Build.VERSION_CODES.GINGERBREAD) {
			deviceSerial = Build.SERIAL;
		}
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// The cast needs the context of the first instance call to be an Activity, otherwise a
		// ClassCastException is thrown; width and height are read once here, in pixels, and never
		// refreshed.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		barHeight = context.getResources().getDimension(R.dimen.bar_button_width);
		// getDimension has already scaled the dp value by the display density (56dp with density
		// 2.0 gives 112), so it is applied as pixels.
		barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, barHeight, context.getResources().getDisplayMetrics());
	}

	public static void stopGpsPolling() {
		if (lm != null) {
			// lm is set only by the constructor, so both polling methods do nothing until instance
			// has been called.
			lm.removeUpdates(_instance);
		}
	}

	public static void startGpsPolling() {
		if (lm != null) {
			// Each provider is asked for updates with a 1000 ms minimum interval and a 10 m
			// minimum distance; both write the same currentLocation, so the latest report wins.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, _instance);
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, _instance);
		}
	}

	public static String getImei() {
		return imei;
	}

	public static Location getLocation() {
		// A GPS fix is preferred and network is the fallback; if both are null the cached
		// location, possibly still null, is returned.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		if (location != null) {
			currentLocation = location;
		}

		return currentLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			currentLocation = location;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		default:
			break;
		}
	}

	public static void vibrateOnSuccess() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		long milliseconds = 300;
		v.vibrate(milliseconds);
	}

	public static void vibrateOnError() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 0 ms, vibrates 300 ms, pauses 100 ms, vibrates 300 ms again; -1 means the pattern
		// is not repeated.
		long[] pattern = { 0, 300, 100, 300 };
		v.vibrate(pattern, -1);
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static String getModel() {
		return model;
	}

	/**
	 * The setters overwrite what the constructor read; a value set before the first instance call
	 * is replaced when the constructor runs.
	 */
	public static void setModel(String model) {
		DeviceInfoManager.model = model;
	}

	public static String getOsVersion() {
		return osVersion;
	}

	public static void setOsVersion(String osVersion) {
		DeviceInfoManager.osVersion = osVersion;
	}

	public static float getBarHeight() {
		return barHeight;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static void setAppVersion(String appVersion) {
		DeviceInfoManager.appVersion = appVersion;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setPackageName(String packageName) {
		DeviceInfoManager.packageName = packageName;
	}

	public static String getDeviceSerial() {
		return deviceSerial;
	}

	public static void setDeviceSerial(String serial) {
		deviceSerial = serial;
	}
}
