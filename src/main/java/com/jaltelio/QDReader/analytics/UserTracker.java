/*
 * Sends analytics requests for app screen views to a statistics endpoint, one request per report.
 * Callers pass page data to track, which queues a task on a lazily created single-thread executor
 * when the network is up. doReport, given the tracker and those fields, walks a fixed order of
 * registration steps kept in static fields shared by every instance: a global id, then a daily
 * check-in, then a session id, and only after all three a page-view log. The global id and last
 * check-in time are stored through SettingsStore and reloaded by the constructor, while the
 * session id lives only in memory. Each doReport call sends exactly one request and advances at
 * most one step.
 */
package com.jaltelio.QDReader.analytics;

import android.content.Context;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class UserTracker {
    /**
     * Server-assigned user id; 0 means not yet registered and routes doReport to AddGlobalUser.
     * Being static, it is shared by all instances and reloaded by each constructor.
     */
    static long globalId;
    /**
     * Epoch millis of the last accepted daily check-in; 0 makes the daily step due on the next
     * report once a global id exists.
     */
    static long lastTime;
    /**
     * Never stored, so it is 0 in each new process until a global or session registration
     * succeeds.
     */
    static long sessionId;
    BaseApplication app;
    /**
     * Built on first track and again after shutdown; a single thread means queued reports run one
     * at a time in submission order.
     */
    ExecutorService executor;

    public UserTracker(Context context) {
        app = (BaseApplication) context.getApplicationContext();
        // A parse failure keeps the previous static values, 0 at first load; because globalId is
        // read first, a bad stored global id also skips loading lastTime.
        try {
            globalId = Long.valueOf(SettingsStore.getString("SettingUedasGlobalId", "0")).longValue();
            lastTime = Long.valueOf(SettingsStore.getString("SettingUedasLastTime", "0")).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shutdown() {
        if (executor != null) {
            // Already queued reports still run, and a later track call builds a fresh executor
            // through its isShutdown check.
            executor.shutdown();
        }
    }

    public final void track(String referrer, String pageTitle, String pagePathName, String pageQueryString, String pageUrl, String topPageUrl) {
        // Views made while offline are dropped, not kept for later.
        if (HttpHelper.isNetworkAvailable(app)) {
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            // The task gets this tracker and the raw, possibly null, page fields.
            executor.submit(new HttpRequestTask(this, referrer, pageTitle, pagePathName, pageQueryString, pageUrl, topPageUrl));
        }
    }

    /** Logs a page view of the screen: its class name as the page path, its title as the page title. */
    public final void trackActivity(android.app.Activity activity) {
        CharSequence title = activity.getTitle();
        // Activity views send the referrer, query string and both URLs as empty strings.
        track("", title == null ? "" : title.toString(), activity.getClass().getName(), "", "", "");
    }

    // Registers a global user, a daily user or a session first; once all are known, logs a page view.
    static void doReport(UserTracker userTracker, String rawReferrer, String rawPageTitle, String rawPagePathName, String rawPageQueryString, String rawPageUrl, String rawTopPageUrl) {
        // A lastTime of 0 becomes the epoch, so the daily branch is taken whenever a global id
        // exists but no check-in was stored.
        Date lastDate = new Date(lastTime);
        Date now = new Date(System.currentTimeMillis());
        // Field 5 is Calendar.DATE; Calendar is lenient by default, so day 0 on the first of a
        // month rolls back to the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // one day before now
        calendar.set(5, calendar.get(5) - 1);
        // Nulls become empty strings so every parameter is still sent, just with an empty value.
        String referrer = rawReferrer == null ? "" : rawReferrer;
        String pageTitle = rawPageTitle == null ? "" : rawPageTitle;
        String pagePathName = rawPagePathName == null ? "" : rawPagePathName;
        String pageQueryString = rawPageQueryString == null ? "" : rawPageQueryString;
        String pageUrl = rawPageUrl == null ? "" : rawPageUrl;
        String topPageUrl = rawTopPageUrl == null ? "" : rawTopPageUrl;
        // The branch order is the protocol: no global id, then a stale check-in, then no session;
        // only when all are known does the final branch send LogCmfuPV.
        if (globalId == 0) {
            // Single-argument URLEncoder.encode uses the platform default charset.
            String encodedReferrer = URLEncoder.encode(referrer);
            String encodedPageTitle = URLEncoder.encode(pageTitle);
            String encodedPagePathName = URLEncoder.encode(pagePathName);
            String encodedPageQueryString = URLEncoder.encode(pageQueryString);
            String encodedPageUrl = URLEncoder.encode(pageUrl);
            String encodedTopPageUrl = URLEncoder.encode(topPageUrl);
            String token;
            // A failing settings read sends an empty token instead of ending the report.
            try {
                token = SettingsStore.getString("SettingCmfuToken", "");
            } catch (Exception e) {
                token = "";
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("opName=AddGlobalUser&clientColorDepth=32");
            buffer.append("&");
            buffer.append("clientScreenWidth=" + userTracker.app.configFlag);
            buffer.append("&");
            buffer.append("clientScreenHeight=" + userTracker.app.extraFlag);
            buffer.append("&");
            buffer.append("flashVersion=" + userTracker.app.source);
            buffer.append("&");
            buffer.append("referrer=" + encodedReferrer);
            buffer.append("&");
            buffer.append("pageTitle=" + encodedPageTitle);
            buffer.append("&");
            // The host value depends on whether books are bundled; each branch repeats the same
            // choice.
            if (userTracker.app.isBooksBundled()) {
                buffer.append("host=android-full.reader.example");
            } else {
                buffer.append("host=android.reader.example");
            }
            buffer.append("&");
            buffer.append("pagePathName=" + encodedPagePathName);
            buffer.append("&");
            buffer.append("pageQueryString=" + encodedPageQueryString);
            buffer.append("&");
            buffer.append("pageUrl=" + encodedPageUrl);
            buffer.append("&");
            buffer.append("topPageUrl=" + encodedTopPageUrl);
            buffer.append("&");
            buffer.append("isErrorPage=0");
            buffer.append("&");
            buffer.append("curToken=" + token);
            // A null response ends the report with state unchanged, so the next report tries this
            // same step.
            String response = userTracker.post(buffer.toString());
            if (response == null) {
                return;
            }
            try {
                // The response is JSON whose value field holds pipe-separated parts, with a first
                // part of "0" marking success. Example: value "0|123|456" sets globalId to 123 and
                // sessionId to 456.
                String[] parts = new JSONObject(response).getString("value").split("\\|");
                if (parts.length > 1 && parts[0].equalsIgnoreCase("0")) {
                    globalId = Long.valueOf(parts[1]).longValue();
                    sessionId = Long.valueOf(parts[2]).longValue();
                    // Only globalId is stored here; lastTime is untouched, so with lastTime 0 the
                    // next report takes the daily branch even though a session id was just set.
                    SettingsStore.putString("SettingUedasGlobalId", String.valueOf(globalId));
                }
            } catch (Exception e) {
                // Malformed or unexpected responses are only logged.
                e.printStackTrace();
            }
        } else if (calendar.getTime().compareTo(lastDate) > 0) {
            String encodedReferrer = URLEncoder.encode(referrer);
            String encodedPageTitle = URLEncoder.encode(pageTitle);
            String encodedPagePathName = URLEncoder.encode(pagePathName);
            String encodedPageQueryString = URLEncoder.encode(pageQueryString);
            String encodedPageUrl = URLEncoder.encode(pageUrl);
            String encodedTopPageUrl = URLEncoder.encode(topPageUrl);
            String token;
            try {
                token = SettingsStore.getString("SettingCmfuToken", "");
            } catch (Exception e) {
                token = "";
            }
            StringBuffer buffer = new StringBuffer();
            // Carries the same fields as the global request plus the known globalId.
            buffer.append("opName=AddDailyUser&clientColorDepth=32");
            buffer.append("&");
            buffer.append("globalId=" + globalId);
            buffer.append("&");
            buffer.append("clientScreenWidth=" + userTracker.app.configFlag);
            buffer.append("&");
            buffer.append("clientScreenHeight=" + userTracker.app.extraFlag);
            buffer.append("&");
            buffer.append("flashVersion=" + userTracker.app.source);
            buffer.append("&");
            buffer.append("referrer=" + encodedReferrer);
            buffer.append("&");
            buffer.append("pageTitle=" + encodedPageTitle);
            buffer.append("&");
            if (userTracker.app.isBooksBundled()) {
                buffer.append("host=android-full.reader.example");
            } else {
                buffer.append("host=android.reader.example");
            }
            buffer.append("&");
            buffer.append("pagePathName=" + encodedPagePathName);
            buffer.append("&");
            buffer.append("pageQueryString=" + encodedPageQueryString);
            buffer.append("&");
            buffer.append("pageUrl=" + encodedPageUrl);
            buffer.append("&");
            buffer.append("topPageUrl=" + encodedTopPageUrl);
            buffer.append("&");
            buffer.append("isErrorPage=0");
            buffer.append("&");
            buffer.append("curToken=" + token);
            String response = userTracker.post(buffer.toString());
            if (response == null) {
                return;
            }
            try {
                String[] parts = new JSONObject(response).getString("value").split("\\|");
                if (parts.length > 1 && parts[0].equalsIgnoreCase("0")) {
                    // Success renews the session id and stamps lastTime with the local clock,
                    // stored so the daily check-in runs about once per day across restarts.
                    sessionId = Long.valueOf(parts[1]).longValue();
                    lastTime = System.currentTimeMillis();
                    SettingsStore.putString("SettingUedasLastTime", String.valueOf(lastTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sessionId == 0) {
            String encodedReferrer = URLEncoder.encode(referrer);
            String encodedPageTitle = URLEncoder.encode(pageTitle);
            String encodedPagePathName = URLEncoder.encode(pagePathName);
            String encodedPageQueryString = URLEncoder.encode(pageQueryString);
            String encodedPageUrl = URLEncoder.encode(pageUrl);
            String encodedTopPageUrl = URLEncoder.encode(topPageUrl);
            String token;
            try {
                token = SettingsStore.getString("SettingCmfuToken", "");
            } catch (Exception e) {
                token = "";
            }
            StringBuffer buffer = new StringBuffer();
            // Unlike the two earlier steps, the session request sends no color depth, screen or
            // flashVersion fields.
            buffer.append("opName=AddSessionUser");
            buffer.append("&");
            buffer.append("globalId=" + globalId);
            buffer.append("&");
            buffer.append("referrer=" + encodedReferrer);
            buffer.append("&");
            buffer.append("pageTitle=" + encodedPageTitle);
            buffer.append("&");
            if (userTracker.app.isBooksBundled()) {
                buffer.append("host=android-full.reader.example");
            } else {
                buffer.append("host=android.reader.example");
            }
            buffer.append("&");
            buffer.append("pagePathName=" + encodedPagePathName);
            buffer.append("&");
            buffer.append("pageQueryString=" + encodedPageQueryString);
            buffer.append("&");
            buffer.append("pageUrl=" + encodedPageUrl);
            buffer.append("&");
            buffer.append("topPageUrl=" + encodedTopPageUrl);
            buffer.append("&");
            buffer.append("isErrorPage=0");
            buffer.append("&");
            buffer.append("curToken=" + token);
            String response = userTracker.post(buffer.toString());
            if (response == null) {
                return;
            }
            try {
                String[] parts = new JSONObject(response).getString("value").split("\\|");
                if (parts.length > 1 && parts[0].equalsIgnoreCase("0")) {
                    // sessionId is not stored, so each restart repeats this step, after the daily
                    // check-in if that is due.
                    sessionId = Long.valueOf(parts[1]).longValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String encodedReferrer = URLEncoder.encode(referrer);
            String encodedPageTitle = URLEncoder.encode(pageTitle);
            String encodedPagePathName = URLEncoder.encode(pagePathName);
            String encodedPageQueryString = URLEncoder.encode(pageQueryString);
            String encodedPageUrl = URLEncoder.encode(pageUrl);
            String encodedTopPageUrl = URLEncoder.encode(topPageUrl);
            String token;
            try {
                token = SettingsStore.getString("SettingCmfuToken", "");
            } catch (Exception e) {
                token = "";
            }
            StringBuffer buffer = new StringBuffer();
            // The page-view log sends both ids; its response is ignored, so a failed log is not
            // retried.
            buffer.append("opName=LogCmfuPV");
            buffer.append("&");
            buffer.append("globalId=" + globalId);
            buffer.append("&");
            buffer.append("sessionId=" + sessionId);
            buffer.append("&");
            buffer.append("referrer=" + encodedReferrer);
            buffer.append("&");
            buffer.append("pageTitle=" + encodedPageTitle);
            buffer.append("&");
            if (userTracker.app.isBooksBundled()) {
                buffer.append("host=android-full.reader.example");
            } else {
                buffer.append("host=android.reader.example");
            }
            buffer.append("&");
            buffer.append("pagePathName=" + encodedPagePathName);
            buffer.append("&");
            buffer.append("pageQueryString=" + encodedPageQueryString);
            buffer.append("&");
            buffer.append("pageUrl=" + encodedPageUrl);
            buffer.append("&");
            buffer.append("topPageUrl=" + encodedTopPageUrl);
            buffer.append("&");
            buffer.append("isErrorPage=0");
            buffer.append("&");
            buffer.append("curToken=" + token);
            userTracker.post(buffer.toString());
        }
    }

    private String post(String query) {
        String result = null;
        // The query goes onto the endpoint as a GET URL; doReport has already URL-encoded the page
        // fields but not the token.
        String url = new StringBuilder(String.valueOf(ApiUrls.STAT_AJAX_URL)).append("?").append(query).toString();
        try {
            // A null from the helper or any exception yields null, which doReport treats as a
            // failed step.
            String response = HttpHelper.getString(app, url);
            if (response != null) {
                result = response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
