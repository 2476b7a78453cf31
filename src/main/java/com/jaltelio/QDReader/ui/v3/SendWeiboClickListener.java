/*
 * Starts SendWeiboActivity with source "0" and request code 124, so its result returns to
 * FansHomeActivity under that code.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

final class SendWeiboClickListener implements View.OnClickListener {
	SendWeiboClickListener(FansHomeActivity activity) {
		this.activity = activity;
	}

	final FansHomeActivity activity;

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, SendWeiboActivity.class);
		i.putExtra("source", "0");
		activity.startActivityForResult(i, 124);

	}
}
