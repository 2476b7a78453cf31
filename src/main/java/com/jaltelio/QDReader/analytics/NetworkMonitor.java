/*
 * Asks the application's connectivity service for the active network at each call. A missing
 * service or no active network counts as offline.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Whether the app currently has a connected network.
 */
public final class NetworkMonitor {

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
