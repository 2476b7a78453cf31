/*
 * Static helpers around the message table and login setup. init passes through to LoginState.init,
 * getMessage looks codes up in SdkConfig.MESSAGES, and clearCookies empties the WebView cookie
 * store.
 */
package com.quararex.login.core;

import android.content.Context;
import android.webkit.CookieManager;

import com.quararex.login.LoginState;
import com.quararex.login.SdkConfig;

/**
 * The words for the sign-in library's result codes (SdkConfig.MESSAGES), shown with the code.
 */
public final class ErrorMessages {

    /** Readies the library for a sign-in screen. */
    public static void init(Context context) {
        LoginState.init(context);
    }

    /** The message of a result code; "" when the table has none. */
    public static String getMessage(int code) {
        Object message = SdkConfig.MESSAGES.get(code);
        // A missing code gives "" and never null; a non-String entry is turned into text.
        return message == null ? "" : message.toString();
    }

    /** Drops the cookies of an earlier session before a new one is stored. */
    public static void clearCookies(Context context) {
        // Removes every cookie the app's WebViews hold, not only the library's.
        CookieManager.getInstance().removeAllCookie();
    }
}
