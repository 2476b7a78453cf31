/*
 * Requests a login code for a mobile number on a background thread and hands the outcome to a
 * LoginResultCallback. doInBackground validates the number and obtains a token, either decrypted
 * from a stored trial record or from TokenProvider. It then calls ResponseMapper.requestCode and
 * builds timing records. onPostExecute saves the login on success, reports and flushes the
 * records, and calls the callback with the token or with null. On success it may start a repeating
 * one-second timer running RetryTimerTask.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.core.common.LoginResultCallback;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses the raw AsyncTask: doInBackground returns an Integer result code, which onPostExecute casts
 * back.
 */
public final class MobileLoginTask extends AsyncTask {

    private Context context;
    private LoginResultCallback callback;
    private long startTime;
    private String mobileNum;
    private String extra;
    private boolean isTrial;
    private String sessionToken;
    private String errorMessage;
    private String token;
    private LoginRecord successRecord = null;
    private LoginRecord pendingRecord = null;
    private LoginRecord retryRecord = null;
    /**
     * Created together with the task, and timerScheduled keeps onPostExecute from scheduling this
     * same instance twice.
     */
    private TimerTask retryTask = new RetryTimerTask(this);
    private boolean timerScheduled;

    /**
     * These package-level static accessors expose private state to other classes in the package.
     */
    static String getToken(MobileLoginTask task) {
        return task.token;
    }

    static String getSessionToken(MobileLoginTask task) {
        return task.sessionToken;
    }

    static String getMobileNum(MobileLoginTask task) {
        return task.mobileNum;
    }

    static long getStartTime(MobileLoginTask task) {
        return task.startTime;
    }

    static Context getContext(MobileLoginTask task) {
        return task.context;
    }

    /**
     * Appends a suffix to the record name only when LoginState.state is 15; a null record is left
     * alone.
     */
    private static void reportIfNeeded(LoginRecord record) {
        if (record != null) {
            if (LoginState.state == 15) {
                record.setName(record.getName() + "04");
            }
        }

    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean clearTimerScheduled(MobileLoginTask task) {
        task.timerScheduled = false;
        return false;
    }

    /**
     * extra stays null and isTrial starts false, so the token comes from TokenProvider.
     */
    public MobileLoginTask(LoginResultCallback loginCallback, Context mContext, String mMobileNum) {
        callback = loginCallback;
        context = mContext;
        Logger.info("CustomMobileLoginTask","mobileNum "+ mMobileNum);
        this.mobileNum = mMobileNum;
        extra = null;
        isTrial = false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Integer resultCode = null;
        // The checks run in order and the first match wins: no network, a "+", a "-0", then a
        // length outside 9..25; for example, an 8-digit number gives -10801205.
        if (!NetworkUtil.isNetworkAvailable()) {
            resultCode = -10801019;
        } else if (mobileNum.contains("+")) {
            resultCode = -10801207;
        } else if (mobileNum.contains("-0")) {
            resultCode = -10801204;
        } else if (mobileNum.length() < 9 || mobileNum.length() > 25) {
            resultCode = -10801205;
        } else if (StringUtil.isEmpty(mobileNum)) {
            Logger.error("CustomMobileLoginTask", "需要输入手机号码");
            resultCode = -10801101;
        } else {
            Stopwatch lSession = Stopwatch.create().markStart();
            if (isTrial) {
                TrialAccount tRecord = AccountDao.findTrialRecord(context);
                if (tRecord == null) {
                    Logger.error("CustomMobileLoginTask", "没有用体验账号登录");
                    resultCode = -10801032;
                } else {
                    // The key is a fixed prefix joined with AccountService.getKey(), and it
                    // decrypts the stored encoded value into the trial token.
                    token = StringCipher.withKey("CIPHER_KEY_PLACEHOLDER" + AccountService.getKey()).decrypt(tRecord.getEncoded(), 0);
                }
            } else {
                token = TokenProvider.getToken(context);
            }
            // still null when no error has been found so far
            if (resultCode == null) {
                // Ends the token-lookup timing; a fresh stopwatch then times only the requestCode
                // call.
                lSession.markEnd();
                pendingRecord = LoginRecord.create(context, LoginState.state, "105", lSession.getStartTime(), lSession.getElapsed(), token);
                lSession = Stopwatch.create().markStart();
                // Taken just before the request and exposed through getStartTime.
                startTime = System.currentTimeMillis();
                ApiResult result = ResponseMapper.requestCode(context, mobileNum, token, isTrial);
                lSession.markEnd();
                // The record text joins the number, the token and the server message, or "success"
                // when the code is 0.
                retryRecord = new LoginRecord(context, LoginState.state, "110", lSession.getStartTime(), result.code, lSession.getElapsed(), mobileNum + "|" + token + "|"
                        + (result.code != 0 ? result.message : "success"));
                // A zero server code maps to -10801102, the value onPostExecute treats as success;
                // any non-zero code is passed on with its message.
                if (result.code != 0) {
                    errorMessage = result.message;
                    resultCode = result.code;
                } else {
                    resultCode = -10801102;
                }
            }
        }
        return resultCode;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer) result;
        super.onPostExecute(resultCode);
        NetworkUtil.endAttempt();
        // Only the success code saves the token and the number.
        if (resultCode == -10801102) {
            MobileLoginStore.save(true, token, mobileNum);
        }
        long span;
        // Built only when state is not 15, with span measured from LoginState.startDate to now;
        // otherwise successRecord stays null and is not reported.
        if (LoginState.state != 15) {
            span = new Date().getTime() - LoginState.startDate.getTime();
            successRecord = new LoginRecord(context, LoginState.state, "0", LoginState.startDate.getTime(), resultCode, span, 0, null, "", sessionToken, "", "", token, mobileNum);
        }
        if (successRecord != null) {
            ReportEx.report(context, successRecord);
        }
        if (pendingRecord != null) {
            reportIfNeeded(pendingRecord);
            ReportEx.report(context, pendingRecord);
        }
        if (retryRecord != null) {
            reportIfNeeded(retryRecord);
            ReportEx.report(context, retryRecord);
        }
        // The records are reported in the order success, pending, retry, and then flushed
        // together.
        ReportEx.flush(context, null);
        // A server message set in doInBackground wins; otherwise ErrorMessages supplies the text
        // for the code.
        if (StringUtil.isEmpty(errorMessage))
            errorMessage = ErrorMessages.getMessage(resultCode);
        try {
            if (resultCode == -10801102) {
                // extra is null here, so a token "abc" reaches the callback as "abc|null".
                callback.onResult(resultCode, errorMessage, token + "|" + extra, null);
                // The first run comes after a 1000 ms delay and then repeats every 1000 ms.
                if (RetryPolicy.shouldRetry(context) && !timerScheduled) {
                    timerScheduled = true;
                    new Timer().schedule(retryTask, 1000L, 1000L);
                }
            } else {
                callback.onResult(resultCode, errorMessage, null, null);
            }
        } catch (Exception e) {
            Logger.warn("CustomMobileLoginTask", "custom mobile login error", e);
            callback.onResult(-10801002, ErrorMessages.getMessage(-10801002), null, null);
        }
    }

}
