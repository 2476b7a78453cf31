/*
 * Runs a login request on a background thread and handles its ApiResult on the UI thread.
 * onPostExecute first reports timing records for the login kind and an overall record, then
 * flushes the reports. It then routes the result to one AuthCallback method according to the code.
 * Elapsed time is measured from LoginState.startDate, which must be non-null before the task
 * finishes.
 */
package com.quararex.login;
import com.jaltelio.QDReader.util.Logger;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Date;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

/**
 * 执行登录请求, 上报并回调结果
 * 
 */
public final class PtLoginTask extends AsyncTask {
    private PtLoginService request = null;

    // 登录上报变量
    private LoginRecord record110 = null;// 普通登陆
    private LoginRecord record130 = null;// 轻验证登陆
    private LoginRecord record120 = null;// 重验证
    private LoginRecord record0 = null;// 全部上报

    private AuthCallback params;

    private boolean isVerifyMode;// 是否是轻验证登陆

    private boolean isRecheckMode;// 是否为重验证

    private Context context;

    public PtLoginTask(Context c,AuthCallback params, boolean isVerifyMode, boolean isRecheckMode,
            PtLoginService request) {
        this.context = c;
        this.request = request;
        this.params = params;
        this.isVerifyMode = isVerifyMode;
        this.isRecheckMode = isRecheckMode;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // With no network the request is not attempted, and code -10801019 is returned instead.
        if (!LoginState.isNetworkAvailable())
            return new ApiResult(-10801019);

        ApiResult result = request.login();
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResult r = (ApiResult) result;
        super.onPostExecute(r);

        // 结束时间毫秒
        long milliScond = new Date().getTime() - LoginState.startDate.getTime();

        // Verify mode takes precedence over recheck mode, so only one of the three kind-specific
        // records is created per run.
        if (isVerifyMode) {
            record130 = new LoginRecord(context, LoginState.state, "130", LoginState.startDate
                    .getTime(), r.code, milliScond, r.extraData, r.username, r.sessionId);
        } else if (isRecheckMode) {
            record120 = new LoginRecord(context, LoginState.state, "120", LoginState.startDate
                    .getTime(), r.code, milliScond, r.extraData, r.username, r.sessionId);
        } else {
            record110 = new LoginRecord(context, LoginState.state, "110", LoginState.startDate
                    .getTime(), r.code, milliScond, r.extraData, r.username, r.sessionId);
        }
        // The "0" record is always created and is reported before the kind-specific one.
        record0 = new LoginRecord(context, LoginState.state, "0", LoginState.startDate.getTime(), r.code,
                milliScond, r.extraData, r.username, r.sessionId);

        if (record0 != null)
            ReportEx.report(context, record0);

        if (record110 != null) {
            // 后缀加01
            applyTagSuffix(record110);
            ReportEx.report(context, record110);
        }
        if (record130 != null) {
            // 后缀加01
            applyTagSuffix(record130);
            ReportEx.report(context, record130);
        }
        if (record120 != null) {
            // 后缀加01
            applyTagSuffix(record120);
            ReportEx.report(context, record120);
        }

        // Flush runs once, after every record of this run is reported.
        ReportEx.flush(context, null);

        try {
            // On success the username field is parsed by ResponseMapper, and the parsed code picks
            // the result; its message is passed only when that code is 0.
            if (r.code == 0) {
                ResponseInfo info = ResponseMapper.parse(r.username);
                params.onLoginComplete(info.code, ErrorMessages.getMessage(info.code),
                        info.code == 0 ? info.message : null);
            } else if (r.code == -10801030) {
                // With no server message the code's default text is used. With a message, 900 is
                // subtracted, so -10801030 becomes -10801930.
                if (r.message == null) {
                    r.message = ErrorMessages.getMessage(r.code);
                } else {
                    // 带有返回消息时, 错误码减去 900
                    r.code = r.code - 900;
                }
                params.onCardCallBack(r.code, r.message, r.extraData, r.cookies);

            } else if (r.code == -10801020 || r.code == -10801010) {
                // -10801020 passes altToken and -10801010 passes redirectUrl as the last callback
                // argument.
                String temp = null;
                if (r.code == -10801020) {
                    temp = r.altToken;
                } else {
                    temp = r.redirectUrl;
                }
                if (r.message == null) {
                    r.message = ErrorMessages.getMessage(r.code);
                } else {
                    // With a message, -10801020 becomes -10801920 and -10801010 becomes -10801910.
                    r.code = r.code - 900;
                }
                params.onKeyCallBack(r.code, r.message, r.extraData, temp);
            } else if (r.code == -10801040) {
                // 需要登录重试 携带ticket
                if (r.message == null) {
                    r.message = ErrorMessages.getMessage(r.code);
                } else {
                    // With a message, -10801040 becomes -10801940.
                    r.code = r.code - 900;
                }

                params.onVerifyCode(r.code, r.message, r.extraData, r.ticket);

            } else {

                // Other codes keep their value; only an empty message is replaced by the default
                // text.
                if (TextUtils.isEmpty(r.message)) {
                    r.message = ErrorMessages.getMessage(r.code);
                }
                params.onLoginComplete(r.code, r.message, null);

            }
        } catch (Exception e) {
            // Any exception in the routing above is logged and reported as code -10801002 with its
            // default text.
            Logger.error("PtLoginTask", "error", e);
            params.onLoginComplete(-10801002, ErrorMessages.getMessage(-10801002),
                    null);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    // 来源类型为 15 时 后缀加01
    private static void applyTagSuffix(LoginRecord record) {
        if (record != null) {
            // "01" is appended only when LoginState.state is 15. The "0" record is never passed
            // here, so its name stays unchanged.
            if (LoginState.state == 15)
                record.setName(record.getName() + "01");
        }
    }
}
