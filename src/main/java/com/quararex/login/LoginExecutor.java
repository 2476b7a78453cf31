/*
 * run executes on a worker thread, reads the SIM's line number and always ends by calling the
 * LoginListener with a failure code. It sends -10801101 when no number can be read and -10801016
 * when one can. The number, or null, goes along with the code. The static helpers report the
 * current connection type and airplane mode to other classes without needing an instance.
 */
package com.quararex.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.LoginListener;

/**
 * One-tap sign-in with the phone's own number, run off the screen's thread: without a number the
 * phone can tell (no SIM, or the SIM does not carry it) the user is asked to type one
 * (-10801101); with one, the number goes up by SMS, which this phone cannot send (-10801016).
 */
public final class LoginExecutor implements Runnable {
    private final Context context;
    private final LoginListener callback;

    public LoginExecutor(Context context, LoginListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        String number = null;
        try {
            // getLine1Number can throw, for example without phone-state permission; the catch logs
            // the failure and the number stays null.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) number = telephony.getLine1Number();
        } catch (Exception e) {
            Logger.log("LoginExecutor", "no phone number", e);
        }
        // StringUtil.isEmptyText chooses the code: a null or empty number gives -10801101, and any
        // readable number gives -10801016.
        int code = StringUtil.isEmptyText(number) ? -10801101 : -10801016;
        callback.onLoginResult(code, ErrorMessages.getMessage(code), number, null);
    }

    /** "wifi", "mobile" or another connection type's name, or "" without a connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, no connection or no type name all give the empty string.
        if (info == null || !info.isConnected() || info.getTypeName() == null) return "";
        // The type name is lowercased, so WIFI becomes wifi and MOBILE becomes mobile.
        return info.getTypeName().toLowerCase();
    }

    public static boolean isAirplaneMode(Context context) {
        // A missing setting is read as 0, which means airplane mode is off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
