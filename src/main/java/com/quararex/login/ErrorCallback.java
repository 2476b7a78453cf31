/*
 * Holds a Listener so that a failure report can be built now and delivered later:
 * ErrorReportRunnable gets the listener through forCallback and calls report with the code, its
 * message and the detail.
 */
package com.quararex.login;

/**
 * Holds who hears a failed sign-in step (code, message and detail); ErrorReportRunnable reports to it
 * later, on the listener's thread.
 */
final class ErrorCallback {
    /** Hears an error: its code, the message for it and a detail. */
    interface Listener {
        void report(int code, String message, String detail);
    }

    private final Listener listener;

    ErrorCallback(Listener listener) {
        this.listener = listener;
    }

    /**
     * This static accessor is how ErrorReportRunnable reaches the private listener; a null
     * callback throws NullPointerException here.
     */
    static Listener forCallback(ErrorCallback callback) {
        return callback.listener;
    }
}
