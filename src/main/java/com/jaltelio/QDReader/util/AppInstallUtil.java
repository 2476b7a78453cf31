/*
 * Checks whether a package is installed by asking PackageManager for its info, treating
 * NameNotFoundException as absent; the outside-source tag is simply this app's package name.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app is installed, and the "from_out_side" tag this app passes when it opens
 * one (its own package name).
 */
public final class AppInstallUtil {

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getFromOutSide(Context context) {
		return context.getPackageName();
	}
}
