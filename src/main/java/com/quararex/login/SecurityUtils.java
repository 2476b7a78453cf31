/*
 * Two static checks. getSign compares the app's first signing certificate, written as hex
 * characters, with the configured woa_key_sign value and returns the certificate only when they
 * differ. isLocked reads a stored flag through AccountDao.
 */
package com.quararex.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks the app makes before a one-tap sign-in: getSign gives the app's signature when it does
 * not match the one the library was given (woa_key_sign), else null; isLocked tells whether the
 * library has locked this app out.
 */
public final class SecurityUtils {

    public static String getSign(Context context) {
        String expected = WoaConfig.getString(context, "woa_key_sign");
        // When no value is configured there is nothing to compare, and the result is null, the
        // same as a match.
        if (StringUtil.isEmpty(expected)) return null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is compared; when there is none, the empty string is
            // compared instead.
            String actual = info.signatures == null || info.signatures.length == 0 ? "" : info.signatures[0].toCharsString();
            // Case is ignored, so AB12 matches ab12.
            return expected.equalsIgnoreCase(actual) ? null : actual;
        } catch (Exception e) {
            // A failed package lookup also gives null.
            return null;
        }
    }

    public static boolean isLocked(Context context) {
        // Only the exact string "1" means locked; null or any other value does not.
        return "1".equals(AccountDao.getString(context, "locked"));
    }
}
