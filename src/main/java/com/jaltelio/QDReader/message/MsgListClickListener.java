/*
 * Opens MsgListActivity's delete-all dialog whenever the view this listener is attached to is
 * clicked.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class MsgListClickListener implements View.OnClickListener {

	final MsgListActivity activity;

	MsgListClickListener(MsgListActivity msgListActivity) {
		super();
		activity = msgListActivity;
	}

	@Override
	public final void onClick(View v) {
		MsgListActivity.showDeleteAllDialog(activity);
	}
}
