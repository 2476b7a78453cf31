/*
 * Opens the screen for writing a post from the header edit area, and sends logged-out users to
 * login instead.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.SendWeiboActivity;

final class SendWeiboClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	SendWeiboClickListener(WeiboFindView weiboFindView) {
		this.owner = weiboFindView;
	}

	public final void onClick(View v) {
		if (!BaseActivity.isLoggedIn()) {
			this.owner.activity.login();
			return;
			}
		Intent localIntent = new Intent(this.owner.activity,
				SendWeiboActivity.class);
		localIntent.putExtra("source", "1");
		// The result comes back to the host activity's onActivityResult with request code 124; the
		// "source" extra is set to "1".
		this.owner.activity.startActivityForResult(localIntent, 124);
	}
}
