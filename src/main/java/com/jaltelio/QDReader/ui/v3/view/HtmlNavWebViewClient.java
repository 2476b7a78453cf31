/*
 * Routes each link the WebView is asked to open and tracks page loading for the owning
 * BrowserView. SMS links go to BrowserView, web links load in place, qdreader links reopen
 * HtmlNavActivity, and any other scheme is handed to the system; the last two close the current
 * activity. Page start and finish toggle the progress bar and isLoaded, then refresh the
 * navigation buttons.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltelio.QDReader.ui.HtmlNavActivity;

final class HtmlNavWebViewClient extends WebViewClient {
    final BrowserView owner;

    HtmlNavWebViewClient(BrowserView browserView) {
        super();
        owner = browserView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Matching is done on a lowercased copy, so "SMS:" or "Http" prefixes match too, while the
        // original string is passed on.
        if (s.toLowerCase().startsWith("sms:")) {
            handleSmsLink(owner, s);
        } else if (s.toLowerCase().startsWith("http")) {
            // A page from elsewhere takes QidianPlugin away for good: back and forward reach pages
            // without passing here, so it is not given again.
            if (!BrowserView.isAppPage(s))
                webview.removeJavascriptInterface("QidianPlugin");
            webview.loadUrl(s);
        } else if (s.toLowerCase().startsWith("qdreader")) {
            try {
                Intent intent = new Intent();
                intent.setClass(owner.activity, HtmlNavActivity.class);
                intent.setData(Uri.parse(s));
                owner.activity.startActivity(intent);
            } catch (Exception e) { }
            // Finish runs even when startActivity threw, so the screen closes either way.
            owner.activity.finish();
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(s));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the intent resolved only by action, data
                // and browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
                owner.activity.startActivity(intent);
            } catch (Exception e) { }
            owner.activity.finish();
        }
        // True tells the WebView not to load the URL itself; web links were already loaded through
        // loadUrl.
        return true;
    }

    private static void handleSmsLink(BrowserView browserView, String url) {
        BrowserView.handleSmsUrl(browserView, url);
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        owner.progressBar.setVisibility(View.GONE);
        owner.isLoaded = true;
        // Runs after isLoaded is set, so the button refresh sees the finished state.
        BrowserView.updateNavButtons(owner);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        owner.isLoaded = false;
        owner.progressBar.setVisibility(View.VISIBLE);
        BrowserView.updateNavButtons(owner);
        super.onPageStarted(webview, s, bitmap);
    }
}
