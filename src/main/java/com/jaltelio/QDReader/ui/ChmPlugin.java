/*
 * Bridges scripts in the reader's WebView to HtmlReadActivity, which scripts call with scroll
 * offsets to save progress or add a bookmark, or with HTML to show in a dialog.
 */
package com.jaltelio.QDReader.ui;

import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.webview.JsPlugin;

class ChmPlugin extends JsPlugin {

    @JavascriptInterface
    public void SavePosition(int left, int top) {
        activity.saveReadProgress(left, top);
    }

    @JavascriptInterface
    public void AddBookMark(int left, int top) {
        activity.addBookmark(top);
    }

    @JavascriptInterface
    public void showHTML(String html) {
        if (!activity.isFinishing())
            new CustomAlertDialog(activity).setTitle("HTML").setDesc(html).setPositiveButton(android.R.string.ok, null).setNotCancelable().show();
    }

    final HtmlReadActivity activity;

    ChmPlugin(HtmlReadActivity htmlreadactivity) {
        activity = htmlreadactivity;
    }
}
