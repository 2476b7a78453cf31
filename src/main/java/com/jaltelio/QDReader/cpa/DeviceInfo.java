/*
 * Captures the device model and Android release string once, at construction, next to the given
 * context, for the promoted-app reports.
 */
package com.jaltelio.QDReader.cpa;

import android.content.Context;
import android.os.Build;

/**
 * The device facts the promoted-app (CPA) reports send: model and Android version of the
 * device the activity runs on.
 */
public final class DeviceInfo {
	public final Context context;
	public final String model;
	public final String osVersion;

	public DeviceInfo(Context context) {
		this.context = context;
		this.model = Build.MODEL;
		this.osVersion = Build.VERSION.RELEASE;
	}
}
