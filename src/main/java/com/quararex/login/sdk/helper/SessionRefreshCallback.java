/*
 * The abstract result type SessionRefreshTask calls from onPostExecute. getMessage is a static
 * pass-through to ErrorMessages, so a missing code gives "".
 */
package com.quararex.login.sdk.helper;

import com.quararex.login.core.ErrorMessages;

/**
 * What a session refresh (SessionRefreshTask) reports back: the result code, its message and, on
 * success, the new session.
 */
public abstract class SessionRefreshCallback {
    public abstract void onResult(int code, String message, String sessionId);

    public static String getMessage(int code) {
        return ErrorMessages.getMessage(code);
    }
}
