/*
 * Routes clicks from the browser screen's buttons by view id: back closes the activity, the bottom
 * bar moves back, forward or reloads the WebView, and the more button gives the current URL to the
 * activity to open externally.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class BrowserClickListener implements View.OnClickListener {
	
	BrowserClickListener(BrowserView pThis) {
		browserView = pThis;
	}

	@Override
	public final void onClick(View view) {
		if(view.getId() == R.id.btnBack) {
			browserView.activity.finish();
		} else if(view.getId() == R.id.browser_bottom_goback) {
			browserView.webView.goBack();
        } else if(view.getId() == R.id.browser_bottom_goforward) {
        	browserView.webView.goForward();
        } else if(view.getId() == R.id.browser_bottom_refresh) {
        	browserView.webView.reload();
        } else if(view.getId() == R.id.browser_bottom_more) {
        	browserView.activity.openExternalUrl(browserView.webView.getUrl());
        }
	}

	final BrowserView browserView;
}
