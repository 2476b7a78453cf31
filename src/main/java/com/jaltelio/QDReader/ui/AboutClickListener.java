/*
 * Handles taps on the follow action: when AboutActivity.isLoggedIn returns true it starts Weibo
 * authorization, otherwise it shows the login hint as a toast.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Toast;

final class AboutClickListener implements android.view.View.OnClickListener {

	AboutClickListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	final AboutActivity activity;

	@Override
	public final void onClick(View v) {
		if (AboutActivity.isLoggedIn()) {
			activity.authorizeWeibo();
		} else {
			Toast.makeText(activity, AboutActivity.getLoginHint(activity), 3000).show();
		}
	}

}
