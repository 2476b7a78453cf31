/*
 * Page client for the reading WebView. After the first finished page it restores the saved scroll
 * position, and on a load error it shows a bundled error page.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HtmlReadWebViewClient extends WebViewClient {
	final HtmlReadActivity activity;

	HtmlReadWebViewClient(HtmlReadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.initialized) {
			// The scroll runs one second after load, with position3 as x and positionTwo as y; the
			// initialized flag limits this to a single restore.
			activity.webView.loadUrl("javascript:setTimeout(function(){window.scroll("
					+ activity.bookState.position3
					+ ","
					+ activity.bookState.positionTwo + ")},1000);");
			activity.initialized = true;
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		String error = "file:///android_asset/www/ErrorPage.htm";
		// Skips the reload when the error page itself failed, so a failing error page is not
		// reloaded endlessly.
		if (!failingUrl.equalsIgnoreCase(error)) {
			view.loadUrl(error);
		}
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
}
