package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state the screens check before a request: read from the connectivity service once
 * and kept until init() asks for a fresh reading.
 */
public final class NetworkUtil {
	private static NetworkInfo info;
	private static boolean read;

	/** Forgets the kept state, so the next check reads the connectivity service again. */
	public static synchronized void init() {
		info = null;
		read = false;
	}

	private static synchronized NetworkInfo current(Context context) {
		if (!read) {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm == null ? null : cm.getActiveNetworkInfo();
			read = true;
		}
		return info;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo network = current(context);
		return network != null && network.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo network = current(context);
		return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
