/*
 * Static reads of settings the host app declares as manifest meta-data, plus the phone's device id
 * and SIM operator. Every method needs only a Context and keeps no state.
 */
package com.quararex.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The sign-in library's settings the app gives in its manifest (meta-data woa_key_*), and the
 * phone's ids.
 */
public final class WoaConfig {

    /** A manifest meta-data value, or null when the app sets none. */
    public static String getString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key and a failed lookup all give the same
            // null.
            if (info.metaData == null || !info.metaData.containsKey(key)) return null;
            // Non-string meta-data comes back as its text form; for example, a numeric
            // android:value the platform stores as an Integer.
            return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) id = telephony.getDeviceId();
        } catch (Exception e) {
            // no permission for the phone's id: the Android id stands in
        }
        if (StringUtil.isEmpty(id)) {
            // ANDROID_ID is read only when the telephony id is null or empty, which includes the
            // case where the call threw.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /** The SIM's operator (MCC+MNC), or null without a SIM. */
    public static String getOperatorId(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        // getSimOperator gives "" without a usable SIM, and that is turned into null.
        return StringUtil.isEmpty(operator) ? null : operator;
    }
}
