/*
 * Runs the trial-account sign-in as an AsyncTask. doInBackground checks for the stored trial
 * record and a connection, then sends the record's encoded form to ResponseMapper.requestCode with
 * the trial flag set. onPostExecute runs on the main thread and turns the ApiResult's code into a
 * message for the callback.
 */
package com.quararex.login;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

/**
 * Automatic sign-in with the trial account the phone keeps (AccountDao.findTrialRecord); the
 * callback gets the result and, on success, the session.
 */
public final class ExpAutoTask extends AsyncTask {
    private final Context context;
    private final AuthCallback callback;
    private final String account;

    public ExpAutoTask(Context context, AuthCallback callback, String account) {
        this.context = context;
        this.callback = callback;
        this.account = account;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        TrialAccount trial = AccountDao.findTrialRecord(context);
        // The missing-record check comes before the network check, so a phone that has no trial
        // account gets -10801005 even when it is offline.
        if (trial == null) {
            return new ApiResult(-10801005);
        }
        if (!LoginState.isNetworkAvailable()) {
            return new ApiResult(-10801019);
        }
        return ResponseMapper.requestCode(context, account, trial.getEncoded(), true);
    }

    @Override
    protected void onPostExecute(Object result) {
        ApiResult r = (ApiResult) result;
        // The session id goes to the callback only on code 0; every other code passes null.
        callback.onLoginComplete(r.code, ErrorMessages.getMessage(r.code), r.code == 0 ? r.sessionId : null);
    }
}
