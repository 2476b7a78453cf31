/*
 * Repeats the waiting text-message sign-in in the background. doInBackground checks the connection
 * and sends the stored token with a number to ResponseMapper.requestCode as a non-trial request.
 * onPostExecute runs on the main thread and hands the callback the code, its message and, only on
 * success, the session id.
 */
package com.quararex.login;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

/**
 * Automatic sign-in with the text-message sign-in that is waiting (MobileLoginStore): its token
 * and number go to the service again; the callback gets the result and, on success, the session.
 */
public final class MobileAutoTask extends AsyncTask {
    private final Context context;
    private final AuthCallback callback;
    private final String account;

    public MobileAutoTask(Context context, AuthCallback callback, String account) {
        this.context = context;
        this.callback = callback;
        this.account = account;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!LoginState.isNetworkAvailable()) {
            return new ApiResult(-10801019);
        }
        // An account given by the caller comes first; a null account falls back to the number
        // MobileLoginStore kept.
        String number = account != null ? account : MobileLoginStore.mobileNum;
        return ResponseMapper.requestCode(context, number, MobileLoginStore.token, false);
    }

    @Override
    protected void onPostExecute(Object result) {
        ApiResult r = (ApiResult) result;
        callback.onLoginComplete(r.code, ErrorMessages.getMessage(r.code), r.code == 0 ? r.sessionId : null);
    }
}
