/*
 * A single-method listener that UserNameRegisterTask calls from onPostExecute, with a message that
 * is never null.
 */
package com.quararex.login.sdk.callback;

/**
 * What a sign-up reports back: the result code (0 when the account was made) and a message.
 */
public interface RegisterListener {
    void onRegisterResult(int code, String message);
}
