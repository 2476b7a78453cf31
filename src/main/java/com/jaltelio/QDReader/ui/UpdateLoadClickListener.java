/*
 * When clicked, shows a loading label in the list footer and then starts the activity's next book
 * load.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class UpdateLoadClickListener implements View.OnClickListener {
	final UpdateNotifyActivity activity;

	UpdateLoadClickListener(UpdateNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UpdateNotifyActivity.getFooterNameText(this.activity).setText("加载中...");
		UpdateNotifyActivity.triggerLoadBooks(this.activity);
	}
}
