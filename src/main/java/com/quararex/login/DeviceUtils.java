/*
 * Static helpers that read device state as plain values: connectivity, last known location, an
 * orientation code, the first line of the CPU info and a network label. Each catches its own
 * errors and returns a fallback (false, null, -1 or "Unknown") instead of throwing. getOrientation
 * depends on the map that the static block fills when the class loads.
 */
package com.quararex.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

public final class DeviceUtils {

	private static HashMap orientationMap = new HashMap();

	public static boolean isConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

		if (mConnectivityManager == null)
			return false;

		// 0 and 1 are ConnectivityManager's TYPE_MOBILE and TYPE_WIFI; either one connected
		// counts.
		NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(0);
		NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(1);
		return (mobileInfo != null && mobileInfo.getState() == State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == State.CONNECTED);
	}

	public static Location getLastLocation(Context context) {

		Location lastLocation = null;
		Criteria criteria;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE); 
			criteria.setAltitudeRequired(false); // 不要求海拔   
			criteria.setBearingRequired(false);// 不要求方位     
			criteria.setCostAllowed(true); // 允许有花费   
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗 
			// With enabledOnly true this can return null; getLastKnownLocation then throws, and
			// the catch leaves the result null.
			String provider = lm.getBestProvider(criteria, true);

			lastLocation = lm.getLastKnownLocation(provider);
			lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, false);
		} catch (Exception ex) {
		}

		return lastLocation;

	}

	// 屏幕方向到上报值的映射，后写入的值覆盖先写入的
	static {
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_LANDSCAPE), "0");
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_PORTRAIT), "1");
		// After these puts, portrait maps to "2" and landscape to "3", so getOrientation returns 2
		// or 3, and -1 for any other configuration value.
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_PORTRAIT), "2");
		orientationMap.put(String.valueOf(Configuration.ORIENTATION_LANDSCAPE), "3");
	}

	public static int getOrientation(Context context) {

		int orientation = -1;
		try {
			Configuration configuration = context.getResources().getConfiguration();
			int o = configuration.orientation;
			// Keys are stored as strings, so the int orientation is converted before lookup.
			if (orientationMap.containsKey(String.valueOf(o)))
				orientation = Integer.parseInt((String) orientationMap.get(String.valueOf(o)));
		} catch (Exception e) {
			orientation = -1;
		}
		return orientation;
	}

	public static String getCpuInfo() {
		String str = new String();
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 1024);
			// Only the first line is read; a line such as "Processor : ARMv7" splits on the colon
			// and returns "ARMv7". If the file is empty, readLine gives null and str becomes
			// "null", which has no colon, so null is returned.
			str += localBufferedReader.readLine();
			localBufferedReader.close();
			fr.close();
		} catch (Exception e) {
		}

		if (!TextUtils.isEmpty(str)) {
			String[] cpuinfo = str.split(":");
			if (cpuinfo.length >= 2) {
				return cpuinfo[1].trim();
			}
		}
		return null;
	}

	public static String getNetworkType(Context context) {
		String networkType = "Unknown";

		try {

			// Without this permission the method returns "Unknown" before touching
			// ConnectivityManager.
			if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				networkType = "Unknown";
				return networkType;
			}

			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

			if (mConnectivityManager == null)
				networkType = HeaderKeys.UNKNOWN;
			else if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == State.CONNECTED)
				networkType = "Wi-Fi";
			else if (mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == State.CONNECTED)
				networkType = "2G/3G";
			else
				networkType = "Unknown";

			return networkType;
		} catch (Exception e) {
			return networkType;
		}
	}
}
