/*
 * Handles a dialog button click by starting a MsgLoadTask for the activity with showDialog set and
 * argument 2, then dismissing the dialog.
 */
package com.jaltelio.QDReader.message;

import android.content.DialogInterface;

final class ClearDialogListener implements DialogInterface.OnClickListener {
	final MsgListActivity activity;

	ClearDialogListener(MsgListActivity paramMsgListActivity) {
		this.activity = paramMsgListActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		MsgLoadTask localMsgLoadTask = new MsgLoadTask(this.activity);
		localMsgLoadTask.showDialog = true;
		// The task is started before the dialog is dismissed, so this listener alone has no way to
		// stop the load once it begins.
		localMsgLoadTask.execute(new Integer[]{Integer.valueOf(2)});
		paramDialogInterface.dismiss();
	}
}
