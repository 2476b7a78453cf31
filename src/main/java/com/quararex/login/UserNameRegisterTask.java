/*
 * Runs the register request as an AsyncTask. doInBackground builds a signed form body with an
 * encrypted account and password, posts it, and turns the reply, or any failure, into an
 * ApiResult. No exception escapes the background step. onPostExecute hands the code and message to
 * the RegisterListener on the main thread.
 */
package com.quararex.login;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.RegisterListener;

/**
 * Makes an account with the sign-in service from a name and a password, off the screen's thread,
 * and tells the listener the result (0 when the account was made).
 */
public final class UserNameRegisterTask extends AsyncTask {
    private static final String SEPARATOR = "^$^";
    private final RegisterListener listener;
    private final String account;
    private final String password;
    private final Context context;

    public UserNameRegisterTask(RegisterListener listener, String account, String password, Context context) {
        this.listener = listener;
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // A fresh 8-character key is set into CryptoHelper before the encrypt calls below,
            // which depend on it; the signature covers that same key followed by "register".
            String key = RandomUtil.randomString(8);
            CryptoHelper.setKey(key);
            String body = "signature=" + KeyManager.sign(key + "register") + "&pubKeyVersion=" + KeyManager.getPubKeyVersion()
                    + "&Account=" + CryptoHelper.encrypt(account) + "&Pwd=" + CryptoHelper.encrypt(password) + "&RequestCode=101";
            // The host is SdkConfig.hosts at the current hostIndex, and the body is sent as
            // GB2312.
            CodeResult response = LoginHttpClient.post(context, SdkConfig.hosts[SdkConfig.hostIndex], SdkConfig.baseUrl + "/passport/register.shtm", body, "GB2312");
            if (!response.isSuccess()) {
                return new ApiResult(response.getCode(), ErrorMessages.getMessage(response.getCode()));
            }
            String reply = response.getResp();
            // RetValue and DescMsg are read from a reply whose fields are split by "^$^". A
            // missing or non-numeric RetValue makes parseInt throw, which ends in the catch as
            // -10801002.
            int code = Integer.parseInt(ReplyParser.getField(reply, "RetValue", SEPARATOR));
            return new ApiResult(code, ReplyParser.getField(reply, "DescMsg", SEPARATOR));
        } catch (Exception e) {
            Logger.log("UserNameRegisterTask", "register", e);
            return new ApiResult(-10801002, ErrorMessages.getMessage(-10801002));
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ApiResult r = (ApiResult) result;
        // A null message is passed on as "", so the listener never gets null.
        listener.onRegisterResult(r.code, r.message == null ? "" : r.message);
    }
}
