/*
 * Public entry points of the login library: starting a login, reporting a launch or a login
 * result, resetting state and loading stored accounts. Most calls check LoginState.isReady first
 * and work on the static LoginState.state: doLogin sets it to 40, and the reporting calls copy it
 * into LoginRecords and feedback tasks. A login runs on its own Thread through AutoLoginRunnable,
 * with the caller's callback wrapped in LoginCallbackWrapper. Reporting goes through ReportEx and
 * AsyncTasks started from the calling thread; since AsyncTask.execute must be called from the main
 * thread, loginFeedback, reportLaunch and refresh expect that thread.
 */
package com.quararex.login.ad;

import android.content.Context;

import com.quararex.login.AccountDao;
import com.quararex.login.AutoLoginRunnable;
import com.quararex.login.AutoTestSender;
import com.quararex.login.FeedbackReportTask;
import com.quararex.login.FeedbackTask;
import com.quararex.login.InitTask;
import com.quararex.login.LoginCallbackWrapper;
import com.quararex.login.LoginRecord;
import com.quararex.login.LoginState;
import com.jaltelio.QDReader.util.Logger;
import com.quararex.login.PhoneInfo;
import com.quararex.login.ReportEx;
import com.quararex.login.SdkConfig;
import com.quararex.login.ad.callback.LoginCallback;

import java.util.Date;

/**
 * Entry points for login, launch reporting and login feedback
 */
public final class OpenApi {

    /**
     * Reports a login result
     * 
     * @param ctx
     * @param success
     *            true if login successfully
     * @param feedbackCode
     * @param feedbackMsg
     */
    public static void loginFeedback(Context ctx, boolean success, int feedbackCode,
            String feedbackMsg) {
        // Nothing is logged, traced or reported until the SDK is ready; early feedback is dropped.
        if (!LoginState.isReady()) {
            return;
        }
        Logger.info("OpenAPI", "loginFeedBack " + success + " " + feedbackCode + " " + feedbackMsg);
        // Keys and values are parallel arrays, where the i-th key names the i-th value, so both
        // must keep the same length and order.
        AutoTestSender.send(AutoTestSender.lastAction,
                AutoTestSender.loginFeedBackAction, false, new String[] {
                        "ctx", AutoTestSender.loginOkKey, AutoTestSender.resultCodeKey,
                        AutoTestSender.messageKey }, new Object[] { ctx, success, feedbackCode,
                        feedbackMsg });

        // Statuses 10, 70, 80 and 90 skip both the login record and the feedback task; every other
        // status, including unlisted ones, reports both.
        switch (LoginState.state) {
        case 10:
        case 70:
        case 80:
        case 90:
            // don't handle these
            break;
        default:
            // Elapsed milliseconds since the recorded login start, e.g. now 5000 with loginTime
            // 3200 gives 1800. Throws if loginTime is null.
            long startTime = new Date().getTime() - LoginState.startDate.getTime();
            // The feedback code goes into the record alongside the current status, so the record
            // reflects the state at the time feedback arrives.
            ReportEx.report(ctx, new LoginRecord(ctx, LoginState.state,
                    "199", LoginState.startDate.getTime(), feedbackCode,
                    startTime, feedbackMsg));
            // The status is passed by value, so the task reports the status at the time of this
            // call even if LoginState.state changes before the task runs.
            new FeedbackReportTask(ctx, success, feedbackCode, feedbackMsg, LoginState.state)
                    .execute();

            break;
        }
    }

    /**
     * Runs the feedback task and reports a launch record with the current network type
     * 
     * @param ctx
     */
    public static void reportLaunch(Context ctx) {
        // As in loginFeedback, a call made before the library is ready drops the launch record and
        // skips the feedback task.
        if (!LoginState.isReady()) {
            return;
        }
        FeedbackTask task = new FeedbackTask(ctx);
        // The feedback task runs in the background; the launch record below is reported without
        // waiting for it.
        task.execute();

        // -1 stays when no network check matches; wifi is tested first, so it wins when several
        // report true.
        int networkType = -1;
        if (LoginState.isWifi(ctx)) {
            networkType = 1;
        } else if (LoginState.isMobile(ctx)) {
            networkType = 2;
        } else if (LoginState.isOther(ctx)) {
            networkType = 3;
        }

        // Launch records use the fixed status 65 and put the network type in the code slot, with
        // zero duration.
        ReportEx
                .report(
                        ctx,
                        new LoginRecord(ctx, 65, "0",
                                System.currentTimeMillis(), networkType, 0L, 0));
    }

    /**
     * Get error message with the error code
     * 
     * @param errorCode
     *            The returned error code
     * @return The description of this error, or an empty string if the code is unknown
     */
    public static String getErrorMessage(int errorCode) {
        // Unknown codes yield an empty string, never null, so callers can append it directly.
        String errorMessage = "";
        // The int is boxed to Integer for the lookup, so a code only matches if the table's keys
        // are Integers.
        if (SdkConfig.MESSAGES.containsKey(errorCode)) {
            errorMessage = (String) SdkConfig.MESSAGES.get(errorCode);
        }
        return errorMessage;
    }

    /**
     * Clears the login state, updates the phone info and runs the init task
     * 
     * @param ctx
     * @see LoginState
     */
    public static void refresh(Context ctx) {
        // State is cleared and listeners notified before the init task starts, so observers never
        // see stale status during reinitialisation.
        LoginState.reset();
        LoginState.notifyStatus();
        // Phone info is refreshed on the calling thread before the init task is started.
        PhoneInfo.updateInfo(ctx);

        InitTask task = new InitTask(ctx);
        task.execute();
    }

    /**
     * Initialize this SDK
     * 
     * @param context
     */
    public static void initSdk(Context context) {
        // Accounts are loaded before the session is restored and synced, since both later steps
        // work on the loaded accounts.
        AccountDao.initAccounts(context);
        AccountDao.restoreSession(context);
        AccountDao.syncAccount(context);
    }

    /**
     * Login or register with UI and dialog
     * 
     * @param cb
     *            The returned result will be reported to this {@link LoginCallback}
     * @param ctx
     */
    public static void loginWithUi(final LoginCallback cb, Context ctx) {
        // loginWithUi traces under pwdLoginAction, while the other two entry points use
        // autoLoginAction.
        AutoTestSender.send(AutoTestSender.pwdLoginAction, AutoTestSender.initAction, false,
                new String[] { "callBack", "needUI",
                        "ctx", "attributes" },
                new Object[] { cb, false, ctx, null });
        // Both needUI and showDialog are true here; loginWithCallback differs only by showDialog
        // false, loginSilently by needUI false.
        doLogin(cb, ctx, true, true);
    }

    /**
     * Login or register with UI and without dialog
     * 
     * @param cb
     *            The returned result will be reported to this {@link LoginCallback}
     * @param ctx
     */
    public static void loginWithCallback(final LoginCallback cb, Context ctx) {
        // The trace runs before doLogin, so it is sent even when doLogin then meets a null
        // callback or an unready library.
        AutoTestSender.send(AutoTestSender.autoLoginAction, AutoTestSender.initAction, false,
                new String[] { "callBack", "needUI",
                        "ctx", "attributes" },
                new Object[] { cb, false, ctx, null });

        doLogin(cb, ctx, true, false);
    }

    /**
     * Login or register without UI
     * 
     * @param cb
     *            The returned result will be reported to this {@link LoginCallback}
     * @param ctx
     */
    public static void loginSilently(LoginCallback cb, Context ctx) {
        AutoTestSender.send(AutoTestSender.autoLoginAction, AutoTestSender.initAction, false,
                new String[] { "callBack", "needUI",
                        "ctx", "attributes" },
                new Object[] { cb, false, ctx, null });

        doLogin(cb, ctx, false, true);
    }

    /**
     * Shared by the three login entry points; needUI and showDialog are passed to
     * AutoLoginRunnable unchanged.
     */
    private static void doLogin(LoginCallback cb, Context ctx, boolean needUI, boolean showDialog) {
        // A null callback makes the call a no-op: no status change and no login thread.
        if (cb != null) {
            // Every result, including the not-ready failure below, goes through the wrapper rather
            // than straight to cb.
            LoginCallback wrapperCb = new LoginCallbackWrapper(cb);

            if (!LoginState.isReady()) {
                // When not ready the failure goes to the wrapper on the calling thread instead of
                // starting a login.
                wrapperCb.notifyResult(-10801099,
                        getErrorMessage(-10801099), null);
            } else {
                // Status 15 is left untouched; any other status is replaced by 40 before the login
                // thread starts.
                if (!(LoginState.state == 15)) {
                    LoginState.state = 40;
                    LoginState.notifyStatus();
                }

                // Login runs on a new thread, so results reach the callback asynchronously; each
                // call starts its own thread with no guard against concurrent logins.
                new Thread(new AutoLoginRunnable(ctx, needUI, wrapperCb, showDialog)).start();
            }
        }
    }
}
