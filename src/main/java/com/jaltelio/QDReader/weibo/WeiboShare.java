/*
 * Stores a Tencent sign-in and posts to weibo for the app user found at construction.
 * OAuthV2AuthorizeWebView fills the tencentApi session. saveTokens then writes its token and
 * expiry into the user's existing row. postStatus and shareImage send a form post on a background
 * thread, and only while the session's status is 0.
 */
package com.jaltelio.QDReader.weibo;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Tencent Weibo share helper: it works for the signed-in app user, whose Tencent share token
 * stands in the user table (TencentToken, TencentOverdueTime), and posts to weibo through the
 * app's weibo post address once the authorize page has handed back a token.
 */
public class WeiboShare {
    /**
     * Null when nobody was signed in at construction, and then saveTokens stores nothing.
     */
    public WeiboUser user;
    /** The OAuth 2 session the authorize page fills in. */
    public OAuthV2 tencentApi;
    /** The Tencent account's openid from the last sign-in; null before one. */
    public String uid;
    /** When the kept Tencent token expires (ms); 0 while none is kept. */
    public long expiresTime;
    private final Context context;

    public WeiboShare(Context context) {
        this.context = context;
        user = WeiboUser.current();
        // Starts as an empty session; the authorize page's result is expected to replace or fill
        // it before saving.
        tencentApi = new OAuthV2();
        if (user != null) {
            // Loads an earlier sign-in's expiry from the user table.
            expiresTime = AppDao.loadUserToken(user.uid).tencentOverdueTime;
        }
    }

    /** Keeps the authorized session's token and expiry as the user's Tencent share token. */
    public final void saveTokens() {
        if (user == null || tencentApi == null) {
            return;
        }
        long expiresIn = 0;
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numbers, so
            // either leaves expiresIn at 0 and the expiry at the current time.
            expiresIn = Long.parseLong(tencentApi.getExpiresIn());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        uid = tencentApi.getOpenid();
        // For example, expires_in "7200" gives now + 7,200,000 ms.
        expiresTime = System.currentTimeMillis() + expiresIn * 1000L;
        ContentValues row = new ContentValues();
        row.put("TencentToken", tencentApi.getAccessToken());
        row.put("TencentOverdueTime", expiresTime);
        // Only an existing row for this user is changed; WeiboManager.init is what creates it.
        DatabaseManager.getDbHelper().getWritableDatabase().update("user", row, "QDUserId=?",
                new String[] {String.valueOf(user.uid)});
    }

    /** Posts the app's share status to the newly bound weibo. */
    public final void postStatus() {
        // A text-only post: the picture value is empty.
        post(context.getString(R.string.weibo_share_status), "");
    }

    /** Posts the app's share picture to the newly bound weibo. */
    public final void shareImage() {
        post(context.getString(R.string.weibo_share_status), ApiUrls.BOOK_SHARE_IMG_URL);
    }

    // Only an authorized session posts; the post runs off the calling thread.
    private void post(String content, String pic) {
        // The status is 0 only after the authorize page got a token back; otherwise the call does
        // nothing.
        if (tencentApi == null || tencentApi.getStatus() != 0) {
            return;
        }
        final ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("oType", "1"));
        params.add(new BasicNameValuePair("source", "tencent"));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("pic", pic));
        params.add(new BasicNameValuePair("access_token", tencentApi.getAccessToken()));
        // The request runs on a new thread, so the network call stays off the caller's thread. Its
        // result is not reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHelper.postForm(context, ApiUrls.ADD_TWITTER_URL, params);
            }
        }).start();
    }
}
