package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The partner ids a partner build carries in its manifest meta-data ("PartnerAppId",
 * "PartnerChannelId"): index 0 the app id, index 1 the channel id; null when the build has none.
 */
public final class PartnerIdProvider {

	public static String[] getChannelIds(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta == null || !meta.containsKey("PartnerAppId") || !meta.containsKey("PartnerChannelId"))
				return null;
			return new String[] { String.valueOf(meta.get("PartnerAppId")), String.valueOf(meta.get("PartnerChannelId")) };
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
