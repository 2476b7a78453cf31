package com.jaltelio.QDReader.cpa;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the promoted-apps pages in the screen's web view and shows the page progress bar while a
 * page loads.
 */
final class CpaWebViewClient extends WebViewClient {
	final CPAActivity activity;

	CpaWebViewClient(CPAActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.browserProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.browserProgress.setVisibility(View.GONE);
	}
}
