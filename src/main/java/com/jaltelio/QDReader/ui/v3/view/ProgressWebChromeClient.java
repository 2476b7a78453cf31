/*
 * Mirrors a web view's loading progress and page title onto the host BrowserView's progress bar
 * and title view, then passes each callback on to the JsDialogChromeClient base so its handling
 * still runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader.webview.JsDialogChromeClient;

// 显示加载进度与标题的浏览器客户端
final class ProgressWebChromeClient extends JsDialogChromeClient {
    final BrowserView host;

    ProgressWebChromeClient(BrowserView host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // 设置进度
        host.progressBar.setProgress(progress);
        // Progress of 100 or more hides the bar; a lower value such as 40 shows it again, so the
        // bar reappears when a new load starts.
        if (progress >= 100) {
            // 隐藏进度条
            host.progressBar.setVisibility(View.GONE);
        } else {
            // 显示进度条
            host.progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, progress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        if (title != null) {
            String shortTitle = title;
            // A null title leaves the title view unchanged; a 20-character title is cut to its
            // first 15 characters before being passed to ellipsize with a limit of 10.
            if (title.length() > 15) {
                shortTitle = title.substring(0, 15);
            }
            // 标题
            host.titleView.setText(TimeFormatter.ellipsize(shortTitle, 10));
        }
        super.onReceivedTitle(webView, title);
    }
}
