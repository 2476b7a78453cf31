/*
 * Bridge object whose three annotated methods the promoted-apps page calls from script, each
 * forwarding to the activity's app manager. Such calls arrive on a WebView background thread, so
 * setupApp is reposted to the UI thread, while the two queries answer synchronously on the calling
 * thread.
 */
package com.jaltelio.QDReader.cpa;

import android.webkit.JavascriptInterface;

/**
 * What the promoted-apps page may call (as "SDK"): install or open an app, ask whether one is
 * installed, and get the session id its reports carry.
 */
final class CpaJsInterface {
	final CPAActivity activity;

	CpaJsInterface(CPAActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void setupApp(final String url, final String packageName, final String appName, final String signature) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.appManager.setupApp(url, packageName, appName, signature);
			}
		});
	}

	@JavascriptInterface
	public final boolean isPackageInstalled(String packageName) {
		return activity.appManager.isPackageInstalled(packageName);
	}

	@JavascriptInterface
	public final String getSessionId() {
		return activity.appManager.getSessionId();
	}
}
