/*
 * Stores a Sina sign-in result for the app user found when the listener was built. The constructor
 * loads the user's current expiry, and onComplete replaces the token and expiry in the user table
 * before notifying the optional login callback. The update only touches an existing row;
 * WeiboManager.init is what creates the row.
 */
package com.jaltelio.QDReader.weibo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.database.DatabaseManager;

/**
 * Sina Weibo sign-in listener: it works for the signed-in app user and, when the SDK reports a
 * sign-in, keeps the access token and its expiry as that user's Sina share token (user table:
 * SinaToken, SinaOverdueTime), then tells the login callback.
 */
public class SinaAuthListener implements com.weibo.sdk.android.WeiboAuthListener {
    /**
     * Null when nobody was signed in at construction, and then onComplete stores nothing.
     */
    public WeiboUser user;
    /** The Sina account's uid from the last sign-in; null before one. */
    public String uid;
    /** When the kept Sina token expires (ms); 0 while none is kept. */
    public long expiresTime;
    private WeiboAuthCallback loginCallback;

    public SinaAuthListener(Context context) {
        user = WeiboUser.current();
        if (user != null) {
            // Keeps an earlier sign-in's expiry visible before any new sign-in.
            expiresTime = AppDao.loadUserToken(user.uid).sinaOverdueTime;
        }
    }

    public final void setLoginCallback(WeiboAuthCallback callback) {
        loginCallback = callback;
    }

    @Override
    public void onComplete(Bundle values) {
        // Returns before any write, so the login callback is not told either.
        if (user == null || values == null) {
            return;
        }
        long expiresIn = 0;
        try {
            // A missing value defaults to "0", and an unparsable one leaves 0, so the expiry
            // becomes the current time.
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        uid = values.getString("uid");
        // expires_in is in seconds: "3600" gives now + 3,600,000 ms.
        expiresTime = System.currentTimeMillis() + expiresIn * 1000L;
        ContentValues row = new ContentValues();
        row.put("SinaToken", values.getString("access_token", ""));
        row.put("SinaOverdueTime", expiresTime);
        // This changes nothing when the user has no row in the table yet.
        DatabaseManager.getDbHelper().getWritableDatabase().update("user", row, "QDUserId=?",
                new String[] {String.valueOf(user.uid)});
        if (loginCallback != null) {
            loginCallback.onAuthSuccess();
        }
    }

    @Override
    public void onCancel() {
    }
}
