/*
 * WebView callbacks for the promoted-apps screen: a link on the current page's host loads in
 * place, any other link goes to the system as a view intent, and the activity's progress bar is
 * shown from page start until page finish.
 */
package com.jaltelio.QDReader.cpa;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
		String current = view.getUrl();
		String host = Uri.parse(url).getHost();
		// Hosts are compared ignoring case; with no current page, or a link that has no host, the
		// link takes the external branch below instead.
		if (current != null && host != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
			view.loadUrl(url);
			return true;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app can open this link; stay on the current page
		}
		// Both branches return true, so the WebView never follows a link on its own; every
		// navigation goes through the choice made above.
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
