/*
 * Starts SweepActivity, logs a FindView/SweepView event with the device imei, and then sets the
 * application's pendingCount to 304, so its last two steps run in the reverse order from
 * ShakeClickListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.sweep.SweepActivity;

final class SweepClickListener implements View.OnClickListener {
	final WeiboFindView owner;

	SweepClickListener(WeiboFindView weiboFindView) {
		this.owner = weiboFindView;
	}

	@Override
	public final void onClick(View v) {
		Intent sweepIntent = new Intent(this.owner.activity,
				SweepActivity.class);
		owner.activity.startActivity(sweepIntent);
		owner.activity.logCmfuEvent("FindView", "", "",
				"SweepView", "",
				owner.activity.app.imei);
		owner.activity.app.pendingCount = 304;
	}
}
