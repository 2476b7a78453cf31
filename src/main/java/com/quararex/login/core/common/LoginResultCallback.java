/*
 * A single-method result interface; the ticket comes last, after the code, the message and the
 * account.
 */
package com.quararex.login.core.common;

/**
 * What a sign-in started from outside the password form reports back: the result code, its
 * message, the account and, on success, the ticket.
 */
public interface LoginResultCallback {
    void onResult(int code, String message, String account, String ticket);
}
