/*
 * Stand-in for the operator (woa) sign-in SDK's reporting: the SDK and its server can't be had, so
 * woa is never available here and a report is only logged.
 */
package com.quararex.woa.report;

import android.content.Context;
import android.util.Log;

public final class WoaReporter {
    private WoaReporter() {
    }

    /** Whether the operator's sign-in service can be used on this device: never, without the SDK. */
    public static boolean isAvailable(Context context) {
        return false;
    }

    /** Reports how a sign-in's operator token came back. */
    public static void report(Context context, boolean success, int resultCode, String token) {
        Log.i("WoaReporter", "report success=" + success + " code=" + resultCode);
    }
}
