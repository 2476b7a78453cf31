/*
 * Immutable pair of a result code and a message; ResponseMapper.parse puts the account id in
 * message on code 0, and null otherwise.
 */
package com.quararex.login;

/**
 * A sign-in result the app is told about: its code and, on success, the ticket.
 */
public final class ResponseInfo {
    public final int code;
    public final String message;

    public ResponseInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
