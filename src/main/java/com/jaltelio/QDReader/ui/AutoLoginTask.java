/*
 * Performs an automatic login with a session id. It fetches the login URL, stores any returned
 * cmfuToken as a cookie, then parses the same reply again to report the woa result, save the user
 * info and token, broadcast completion and log timing. The owning activity hears the outcome
 * through its handler: -1 for an empty reply or a failure in the cookie step, 0 once the second
 * step finishes. No message is sent when the reply parses to an empty object.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.CookieHelper;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.quararex.woa.report.WoaReporter;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginTask implements Runnable {
    final SdkLoginListener owner;
    private final String sessionId;

    AutoLoginTask(SdkLoginListener ownerref, String sessionId) {
        this.owner = ownerref;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        // A null session id is sent as an empty value, and ptid is appended with no value.
        String url = new StringBuilder(String.valueOf(ApiUrls.loginUrl)).append(
                "?version=230&sessionid=").append(URLEncoder.encode(this.sessionId == null ? "" : this.sessionId))
                .append("&ptid=").toString();
        String ret = HttpHelper.getString(this.owner.activity, url);
        // An empty or missing reply ends the run before any cookie is touched.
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
                    // A failure while reading or counting the existing cookies is only printed,
                    // and the new token cookie is still set below.
                    cookieString = cookieManager.getCookie("books.example");
                    // drop all cookies when the token cookie has piled up
                    if (TimeFormatter.countOccurrences(cookieString, "cmfuToken") >= 2) {
                        cookieManager.removeAllCookie();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The leading dot in the domain attribute lets the cookie apply to subdomains as
                // well, and sync then pushes the in-memory cookie store to persistent storage.
                cookieManager.setCookie("books.example", "cmfuToken=" + jsonObj.getString("cmfuToken") + "; domain=.books.example");
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e1) {
            // A reply that is not valid JSON lands here, so the activity gets -1 and nothing else
            // runs.
            e1.printStackTrace();
            this.owner.activity.handler.sendEmptyMessage(-1);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(ret.toString());
            if (jsonObj.length() > 0) {
                int result;
                // When the field is missing or unreadable, woaToken stays null and result falls
                // back to -1.
                String woaToken = null;
                if (jsonObj.has("woaToken")) {
                    try {
                        woaToken = jsonObj.getString("woaToken");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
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
                if (WoaReporter.isAvailable(this.owner.activity)) {
                    // The report counts as a success only with a non-empty token, for example a
                    // token "abc" with result 0 gives report(true, 0, "abc").
                    if (woaToken != null && woaToken.length() > 0) {
                        WoaReporter.report(this.owner.activity, true, result, woaToken);
                    } else {
                        WoaReporter.report(this.owner.activity, false, result, woaToken);
                    }
                }
                // The bookshelf sync runs whether or not the user info below parses.
                BookManager.syncBookshelf();
                String userinfoString = "";
                String cmfuToken = "";
                // If UserInfo is missing, the exception also skips reading cmfuToken, so both stay
                // empty strings.
                try {
                    userinfoString = jsonObj.getString("UserInfo");
                    cmfuToken = jsonObj.getString("cmfuToken");
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                DownloadKey entity = DownloadKey.parseLine(userinfoString);
                // The token pair reaches settings, the app object and the database only when
                // parseLine returns an entity, and the database row is keyed by entity.chapterId.
                if (entity != null) {
                    SettingsStore.putString("SettingUserToken", entity.rawLine);
                    SettingsStore.putString("SettingCmfuToken", cmfuToken);
                    this.owner.activity.app.userInfo = entity;
                    this.owner.activity.app.loadUserInfo();
                    BookManager.migrateBookUserId(entity.chapterId);
                    BookDao.saveLoginInfo(entity.chapterId, entity.rawLine, cmfuToken);
                }
                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
                // setPackage limits delivery of the broadcast to receivers inside this app.
                intent.setPackage(this.owner.activity.getPackageName());
                intent.putExtra("CmfuToken", CookieHelper.getCookie());
                intent.putExtra("Type", "autologin");
                this.owner.activity.sendBroadcast(intent);
                // The elapsed time is in milliseconds since loginStartTime, e.g. a start of 1000
                // and a current time of 3500 log "2500".
                String costTime = String.valueOf(System.currentTimeMillis() - this.owner.activity.loginStartTime);
                this.owner.activity.logEvent("autologin", "autologin", "autologin", costTime, "autologin", this.owner.activity.app.channel);
                this.owner.activity.handler.sendEmptyMessage(0);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }
}
