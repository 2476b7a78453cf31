package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.common.AccountUtil;
import com.jaltelio.QDReader.common.QDConfig;
import com.jaltelio.QDReader.common.StringUtil;
import com.jaltelio.QDReader.core.SettingsStore;
import com.jaltelio.QDReader.core.UserTokenStore;
import com.jaltelio.QDReader.model.CurrentUser;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.net.LoginSyncTask;
import com.jaltelio.QDReader.net.QDHttpClient;
import com.quararex.woa.report.WoaReporter;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the auto-login request for the stored session. It sends handler message 0 on success and -1
 * when the response is empty or the cookie step fails.
 */
final class AutoLoginTask implements Runnable {
    final OnHeaderStateListener owner;
    private final String sessionId;

    AutoLoginTask(OnHeaderStateListener ownerref, String sessionId) {
        this.owner = ownerref;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        // A null sessionId is sent as an empty value, not the text "null". The ptid parameter is
        // always left empty.
        String url = new StringBuilder(String.valueOf(QDConfig.AUTO_LOGIN_URL)).append(
                "?version=230&sessionid=").append(URLEncoder.encode(this.sessionId == null ? "" : this.sessionId))
                .append("&ptid=").toString();
        String ret = QDHttpClient.getString(this.owner.activity, url);
        // Stop before touching cookies or stored tokens when nothing came back.
        if (ret == null || ret.length() == 0) {
            this.owner.activity.handler.sendEmptyMessage(-1);
            return;
        }
        try {
            String cookieString;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            JSONObject jsonObj = new JSONObject(ret);
            if (jsonObj.has("cmfuToken")) {
                try {
                    cookieString = cookieManager.getCookie("books.example");
                    // drop all cookies when the token cookie has piled up
                    if (StringUtil.countOccurrences(cookieString, "cmfuToken") >= 2) {
                        cookieManager.removeAllCookie();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // This runs even if reading the old cookie threw. The sync then pushes the new
                // token to the WebView cookie store.
                cookieManager.setCookie("books.example", "cmfuToken=" + jsonObj.getString("cmfuToken") + "; domain=.books.example");
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            this.owner.activity.handler.sendEmptyMessage(-1);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(ret.toString());
            // An empty object skips everything below, and the handler then gets no message at all.
            if (jsonObj.length() > 0) {
                int result;
                String woaToken = null;
                if (jsonObj.has("woaToken")) {
                    try {
                        woaToken = jsonObj.getString("woaToken");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // A missing or non-integer code is reported as -1.
                if (jsonObj.has("woaResultCode")) {
                    try {
                        result = jsonObj.getInt("woaResultCode");
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                // Only reported when Woa is available. Success means a non-empty woaToken came
                // back.
                if (QDHttpClient.isWoaAvailable(this.owner.activity)) {
                    if (woaToken != null && woaToken.length() > 0) {
                        WoaReporter.report(this.owner.activity, true, result, woaToken);
                    } else {
                        WoaReporter.report(this.owner.activity, false, result, woaToken);
                    }
                }
                new LoginSyncTask(this.owner.activity.application).execute();
                String userinfoString = "";
                String cmfuToken = "";
                // UserInfo is read first. If it is missing, cmfuToken is never read and stays
                // empty.
                try {
                    userinfoString = jsonObj.getString("UserInfo");
                    cmfuToken = jsonObj.getString("cmfuToken");
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                // Settings and stored tokens change only when UserInfo parses. The broadcast and
                // message 0 are sent either way.
                DownloadKey entity = DownloadKey.parse(userinfoString);
                if (entity != null) {
                    SettingsStore.setSetting("SettingUserToken", entity.userToken);
                    SettingsStore.setSetting("SettingCmfuToken", cmfuToken);
                    entity.saveTo(this.owner.activity.application);
                    this.owner.activity.application.reloadUser();
                    CurrentUser.set(entity.userId);
                    UserTokenStore.save(entity.userId, entity.userToken, cmfuToken);
                }
                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
                intent.setPackage(this.owner.activity.getPackageName());
                // This token is read back through AccountUtil, not taken from this response.
                intent.putExtra("CmfuToken", AccountUtil.getCmfuToken());
                intent.putExtra("Type", "autologin");
                this.owner.activity.sendBroadcast(intent);
                // Elapsed milliseconds since the login started.
                String costTime = String.valueOf(System.currentTimeMillis() - this.owner.activity.loginStartTime);
                this.owner.activity.trackEvent("autologin", "autologin", "autologin", costTime, "autologin", this.owner.activity.application.channelId);
                this.owner.activity.handler.sendEmptyMessage(0);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }
}
