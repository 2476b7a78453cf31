/*
 * Keeps the single shared weibo configuration and prepares the local user row. init must run
 * before a sign-in stores its token, because SinaAuthListener and WeiboShare only update that row
 * and never insert it. tencentAuthorizeUrl puts the key and redirect into the authorize address
 * that OAuthV2AuthorizeWebView loads.
 */
package com.jaltelio.QDReader.weibo;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.dao.database.DatabaseManager;

/**
 * The app's weibo set-up: the keys and redirect address of the Tencent sign-in, and init, which
 * makes sure the signed-in user's row of the local "user" table, where the share tokens stand,
 * exists before a sign-in keeps its token there.
 */
public final class WeiboManager {
    private static final WeiboManager INSTANCE = new WeiboManager();

    /**
     * Sent as client_id in tencentAuthorizeUrl.
     */
    public String tencentAppKey = "YOUR_TENCENT_APP_KEY";
    /**
     * OAuthV2AuthorizeWebView treats any address starting with this value as the end of sign-in.
     */
    public String tencentRedirectUrl = "http://redirect.example";

    public static WeiboManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        WeiboUser user = WeiboUser.current();
        // With nobody signed in, no row is created.
        if (user == null) {
            return;
        }
        Cursor c = null;
        try {
            c = DatabaseManager.getDbHelper().getSQLiteDatabase().rawQuery("select QDUserId from user where QDUserId=?",
                    new String[] { String.valueOf(user.uid) });
            // No matching row means this user has none yet, so a row holding only the id is
            // inserted.
            if (!c.moveToNext()) {
                ContentValues row = new ContentValues();
                row.put("QDUserId", user.uid);
                DatabaseManager.getDbHelper().insert("user", row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The Tencent OAuth 2 page that hands an access token back to the redirect address. */
    public String tencentAuthorizeUrl() {
        // response_type=token asks for the token in the redirect's fragment, which handleRedirect
        // reads.
        return "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + tencentAppKey
                + "&response_type=token&redirect_uri=" + tencentRedirectUrl;
    }
}
