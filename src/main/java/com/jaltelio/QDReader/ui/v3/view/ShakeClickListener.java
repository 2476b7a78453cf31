/*
 * Starts ShakeActivity, then stores 305 in the application's pendingCount and logs a
 * FindView/ShakeView event tagged with the device imei. SweepClickListener works the same way but
 * stores 304.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.ShakeActivity;

final class ShakeClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	ShakeClickListener(WeiboFindView weiboFindView) {
		this.owner = weiboFindView;
	}

	public final void onClick(View v) {
		Intent localIntent = new Intent(this.owner.activity,
				ShakeActivity.class);
		this.owner.activity.startActivity(localIntent);
		this.owner.activity.app.pendingCount = 305;
		this.owner.activity.logCmfuEvent("FindView", "", "",
				"ShakeView", "",
				this.owner.activity.app.imei);
	}
}
