/*
 * Empties the ReportEx queue on a background thread, writing each collected record to the log;
 * doInBackground returns null, so nothing comes back to the caller.
 */
package com.quararex.login;

import android.content.Context;
import android.os.AsyncTask;

/**
 * At the app's launch, sends the sign-in records collected (ReportEx) off the main thread.
 */
public final class FeedbackTask extends AsyncTask {
    private final Context context;

    public FeedbackTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ReportEx.flush(context, null);
        return null;
    }
}
