package com.quararex.login;

import android.util.Log;

/**
 * The sign-in library's own log: silent unless showLog (or, for errors, showErr) is switched on,
 * which PhoneInfo.initLog does from the app's settings or a marker folder on the card.
 */
public final class Logger {
    public static boolean showLog = false;
    public static boolean showErr = false;

    public static void logInfo(String tag, String msg) {
        if (showLog) Log.i(tag, msg);
    }

    public static void logInit(String tag, String msg) {
        if (showLog) Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        if (showLog || showErr) Log.e(tag, msg, e);
    }
}
