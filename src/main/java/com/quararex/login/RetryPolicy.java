package com.quararex.login;

import android.content.Context;

/**
 * Whether a text-message sign-in should keep asking the service if the code arrived: only for
 * a one-tap mobile sign-in (state 15), where the user types nothing.
 */
public final class RetryPolicy {

    /**
     * Answers from LoginState.state alone: true only while it is 15.
     */
    public static boolean shouldRetry(Context context) {
        return LoginState.state == 15;
    }
}
