/*
 * Captures an error code and its detail together with the ErrorCallback, so the report can be
 * posted to another thread as a Runnable. The message text for the code is looked up only when run
 * executes, and the whole report then goes to the listener in one call.
 */
package com.quararex.login;

import com.quararex.login.core.ErrorMessages;

final class ErrorReportRunnable implements Runnable {
    final ErrorCallback callback;
    final int           code;
    final String        detail;

    ErrorReportRunnable(ErrorCallback callback, int code,
            String detail) {
        this.callback = callback;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // Runs the report as a deferred task, reading the message text for the stored code when
        // run.
        ErrorCallback.forCallback(this.callback).report(this.code,
                ErrorMessages.getMessage(this.code), this.detail);
    }
}
