package com.jaltelio.QDReader.webview;

import android.app.Activity;

/**
 * Object the in-app browser (ui/v3/view/BrowserView) exposes to the JavaScript of the app's own
 * pages as "QidianPlugin". The app's code calls nothing on it beyond creating it with the hosting
 * activity.
 */
public final class QidianPlugin {
    private final Activity activity;

    public QidianPlugin(Activity activity) {
        this.activity = activity;
    }
}
