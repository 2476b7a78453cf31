/*
 * Login callback registered on the Weibo listener in AboutActivity; a successful authorization
 * marks the follow button as done and disables it.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.weibo.WeiboAuthCallback;

final class AboutWeiboCallback implements WeiboAuthCallback {

	AboutWeiboCallback(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	final AboutActivity activity;

	@Override
	public final void onAuthSuccess() {
		activity.showFollowed();
	}

}
