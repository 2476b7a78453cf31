/*
 * Both members are static, and the check is delegated to HttpHelper.isNetworkAvailable with the
 * caller's context.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;

/**
 * The network state the screens check before a request, read from the connectivity service at
 * each check.
 */
public final class NetworkUtil {
	/** Nothing is kept between checks, so there is nothing to forget. */
	public static void init() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return HttpHelper.isNetworkAvailable(context);
	}
}
