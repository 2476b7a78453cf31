/*
 * Mirrors WebView page-load progress onto the reading activity's progress bar and loading
 * indicator. Both are shown while a page loads and hidden once progress reaches 100.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jaltelio.QDReader.webview.JsDialogChromeClient;

final class HtmlReadChromeClient extends JsDialogChromeClient {
	final HtmlReadActivity activity;

	HtmlReadChromeClient(HtmlReadActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// The max is set again on every callback, so newProgress always maps directly to a
		// percentage of the bar.
		activity.progressBar.setMax(100);
		if (newProgress < 100) {
			if (activity.progressBar.getVisibility() == View.GONE)
				activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
			activity.loadingIndicator.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(View.GONE);
			activity.loadingIndicator.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
