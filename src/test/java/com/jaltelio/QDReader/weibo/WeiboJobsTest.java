/*
 * Drives the About screen's two follow buttons under Robolectric and checks where each sign-in
 * leaves its token in the user table and what statuses reach the local stub server. Before each
 * test the server is started, its recorded posts are cleared, the settings token names USER as the
 * signed-in reader, and that user's token columns are emptied. Sina sign-in is completed by
 * handing the activity a result directly. Tencent sign-in goes through the authorize page, whose
 * web view client is fed a redirect, and the page's result is then routed back to the About
 * screen.
 */
package com.jaltelio.QDReader.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.server.StubServer;
import stub.server.V3Handlers;

/**
 * Weibo and Tencent weibo sign-in from the About screen (opened from the More menu), through
 * the weibo SDK stand-ins: a kept token stands in the signed-in user's row of the user table.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboJobsTest {
    /**
     * The id is placed at the front of the settings token and used in the row filter, so every
     * loadUserToken call reads the row set up here.
     */
    static final long USER = 7;

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        // The recorded posts are emptied so each test counts only its own: the Tencent tests wait
        // for this list to grow or expect it to stay empty.
        V3Handlers.weibos.clear();
        SettingsStore.putString("SettingUserToken", USER + "|reader|x|0|0|x|x");
        SettingsStore.putString("SettingCmfuToken", "tk");
        // The user table outlives a test (the database manager is kept statically): no tokens yet.
        ContentValues none = new ContentValues();
        none.put("SinaToken", "");
        none.put("TencentToken", "");
        none.put("SinaOverdueTime", 0);
        none.put("TencentOverdueTime", 0);
        // Only the row where QDUserId equals USER is changed; if no such row exists, nothing is
        // reset.
        DatabaseManager.getDbHelper().update("user", none, "QDUserId=" + USER);
    }

    private AboutActivity openAbout() {
        return Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
    }

    /** Follow starts the Sina sign-in; the stand-in cancels it, the answer with a token completes it. */
    @Test
    public void sinaSignInKeepsTheTokenAndShowsFollowed() {
        AboutActivity about = openAbout();
        TextView follow = (TextView) about.findViewById(R.id.add_action);
        follow.performClick();
        // The click alone must not finish sign-in: the button stays enabled and no Sina token is
        // stored.
        assertTrue(follow.isEnabled());
        String none = AppDao.loadUserToken(USER).sinaToken;
        assertTrue(none == null || none.isEmpty());

        Intent answer = new Intent().putExtra("access_token", "sina-tok").putExtra("expires_in", "3600")
                .putExtra("uid", "42");
        // The answer is delivered with request code 32973 and RESULT_OK, without any activity
        // having been started; an expires_in of 3600 seconds must put the overdue time after now.
        shadowOf(about).callOnActivityResult(32973, Activity.RESULT_OK, answer);
        ShareTokens kept = AppDao.loadUserToken(USER);
        assertEquals("sina-tok", kept.sinaToken);
        assertTrue(kept.sinaOverdueTime > System.currentTimeMillis());
        assertFalse(follow.isEnabled());
        assertEquals(about.getString(R.string.yi_guanzhu), follow.getText().toString());
    }

    /** Shout opens the Tencent authorize page; its redirect with a token is kept and a status posted. */
    @Test
    public void tencentSignInKeepsTheTokenAndPostsAStatus() throws Exception {
        AboutActivity about = openAbout();
        TextView shout = (TextView) about.findViewById(R.id.add_action_t);
        shout.performClick();
        // The click must have started an activity for a result, or this returns null and the next
        // line fails.
        ShadowActivity.IntentForResult asked = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);

        Intent result = authorize(asked.intent,
                WeiboManager.getInstance().tencentRedirectUrl + "#access_token=qq-tok&expires_in=3600&openid=99");
        // The result is matched to the intent the About screen started, under request code 2.
        shadowOf(about).receiveResult(asked.intent, 2, result);
        assertEquals("qq-tok", AppDao.loadUserToken(USER).tencentToken);
        assertFalse(shout.isEnabled());
        // Posting happens off the main thread, so the loop polls up to 50 times at 100 ms each,
        // about 5 seconds, until two posts are recorded; only the first is checked.
        for (int i = 0; i < 50 && V3Handlers.weibos.size() < 2; i++) Thread.sleep(100);
        JSONObject post = V3Handlers.weibos.get(0);
        assertEquals("tencent", post.getString("source"));
        assertEquals(about.getString(R.string.weibo_share_status), post.getString("content"));
    }

    /** A redirect without a token hands the session back unauthorized: nothing kept, nothing posted. */
    @Test
    public void tencentPageWithoutTokenKeepsNothing() throws Exception {
        AboutActivity about = openAbout();
        about.findViewById(R.id.add_action_t).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(about).getNextStartedActivityForResult();
        Intent result = authorize(asked.intent,
                WeiboManager.getInstance().tencentRedirectUrl + "#error=access_denied");
        shadowOf(about).receiveResult(asked.intent, 2, result);
        String key = AppDao.loadUserToken(USER).tencentToken;
        assertTrue(key == null || key.isEmpty());
        // A fixed 300 ms pause gives any background post time to arrive before the list is
        // asserted empty.
        Thread.sleep(300);
        assertEquals(0, V3Handlers.weibos.size());
    }

    // Opens the authorize page as the About screen asked and lets its web view reach the address.
    private static Intent authorize(Intent asked, String redirect) {
        // The page is built from the exact intent the About screen started.
        OAuthV2AuthorizeWebView page = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, asked).setup().get();
        // The client's URL hook is called directly, so no page load takes place.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, redirect);
        // Both token and error redirects must end the page with result code 2.
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultIntent();
    }
}
