/*
 * Queues one LoginRecord that describes the app's feedback, then flushes ReportEx in the same
 * background call. This record and any records queued before it are logged together.
 */
package com.quararex.login;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Reports how the app's own sign-in ended (OpenApi.loginFeedback): a record with the
 * feedback code, the state it came in and the app's message, sent off the main thread.
 */
public final class FeedbackReportTask extends AsyncTask {
    private final Context context;
    private final boolean success;
    private final int code;
    private final String message;
    private final int status;

    public FeedbackReportTask(Context context, boolean success, int code, String message, int status) {
        this.context = context;
        this.success = success;
        this.code = code;
        this.message = message;
        this.status = status;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // success chooses both the action name and the 1 or 0 flag; the record's time is the
        // current time in milliseconds.
        ReportEx.report(context, new LoginRecord(context, status, success ? "feedback_ok" : "feedback_fail",
                System.currentTimeMillis(), code, 0L, success ? 1 : 0, message));
        ReportEx.flush(context, null);
        return null;
    }
}
