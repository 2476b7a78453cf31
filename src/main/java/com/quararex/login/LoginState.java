/*
 * Static, process-wide sign-in state shared by the tasks. state holds the kind of sign-in or,
 * during start-up, its progress; ready gates the entry points; startDate marks when timing began.
 * init must run first, because until then there is no context: isNetworkAvailable answers true and
 * notifyStatus sends nothing. The has…Auto checks read stored data to tell which automatic sign-in
 * is possible.
 */
package com.quararex.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

/**
 * The sign-in in progress: which kind it is (state: 15 one-tap mobile, 50 password), when it
 * started, and what the service handed back for the app (extParamOut).
 */
public final class LoginState {
    public static int state;
    public static Date startDate = new Date();
    public static String extParamOut;
    private static Context context;

    /** Gives the library the app's context, for the connection checks. */
    public static void init(Context ctx) {
        // The application context is kept rather than the one passed in, so no Activity is held;
        // if it is null, the given context is used.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** A new sign-in starts: its kind is set after this, its clock starts now. */
    public static void reset() {
        // 0 means no kind has been chosen yet; the caller sets 15 or 50 afterwards.
        state = 0;
        extParamOut = null;
        startDate = new Date();
    }

    /** Starts the clock of a sign-up. */
    public static void startCountdown() {
        startDate = new Date();
    }

    public static boolean isNetworkAvailable() {
        // Before init there is no context, so the check answers true.
        if (context == null) return true;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    /** Seconds the text-message sign-in waits before a code may be asked for again. */
    public static int countdown;

    /** Whether the start-up check (InitTask) has passed: until then the entry points do nothing. */
    private static boolean ready;

    /** Broadcast with the sign-in state ("state") whenever it changes. */
    public static final String ACTION_STATUS = "com.quararex.login.STATUS";

    public static boolean isReady() {
        return ready;
    }

    /** Start-up progress: 10 started, 100 passed, -1 failed; the state takes the value. */
    public static void setProgress(int progress) {
        // Start-up progress and the kind of sign-in share this one field, so setting progress
        // overwrites any kind set earlier.
        state = progress;
        // Values other than 100 and -1, such as 10, leave ready as it was.
        if (progress == 100) ready = true;
        else if (progress == -1) ready = false;
        // Every call broadcasts, even when the value has not changed.
        notifyStatus();
    }

    /** The start-up is over, whatever its outcome: the start time of the next sign-in is now. */
    public static void hideProgress() {
        startDate = new Date();
    }

    /** Tells listeners in the app the current state. */
    public static void notifyStatus() {
        if (context != null) {
            // Nothing is sent before init has stored a context.
            context.sendBroadcast(new android.content.Intent(ACTION_STATUS).putExtra("state", state));
        }
    }

    private static NetworkInfo activeNetwork(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Gives the connected network or null, so the three type checks below follow one rule.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isWifi(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isOther(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        // Any connected type other than Wi-Fi and mobile counts here.
        return info != null && info.getType() != ConnectivityManager.TYPE_WIFI
                && info.getType() != ConnectivityManager.TYPE_MOBILE;
    }

    /** A session kept from the last password sign-in can sign in again without asking. */
    public static boolean hasPasswordAuto(Context ctx) {
        return AccountDao.getSessionKey(ctx) != null;
    }

    /** A text-message sign-in is waiting with its token. */
    public static boolean hasMobileAuto(Context ctx) {
        // Both the pending flag and a token are needed.
        return MobileLoginStore.pending && MobileLoginStore.token != null;
    }

    /** The phone keeps a trial account. */
    public static boolean hasExpAuto(Context ctx) {
        return AccountDao.findTrialRecord(ctx) != null;
    }

    /** The code an automatic sign-in reports when it has no way to sign in. */
    public static int getStatusCode(Context ctx) {
        // Before start-up passes the code is -10801099, and after it -10801005.
        return ready ? -10801005 : -10801099;
    }
}
