/*
 * Holds a reporter with the session and token of one sign-in request, read back through static
 * accessors so a later task can report the result.
 */
package com.quararex.login;

/**
 * A sign-in request's session and token, and who hears its result (ReportRunnable reports it
 * later, on the listener's thread).
 */
final class AuthHelper {
    /** Hears a sign-in result: code, message, the session and the token. */
    interface Reporter {
        /**
         * Receives the result code and message together with the request's session and token.
         */
        void report(int code, String message, String sessionId, String token);
    }

    private final Reporter reporter;
    private final String sessionId;
    private final String token;

    AuthHelper(Reporter reporter, String sessionId, String token) {
        this.reporter = reporter;
        this.sessionId = sessionId;
        this.token = token;
    }

    /**
     * Static accessors let code elsewhere in the package read the private fields without calling
     * instance methods.
     */
    static Reporter getReporter(AuthHelper helper) {
        return helper.reporter;
    }

    static String getSessionId(AuthHelper helper) {
        return helper.sessionId;
    }

    static String getToken(AuthHelper helper) {
        return helper.token;
    }
}
