/*
 * Dialog button handler that only cancels the dialog it belongs to, keeping a reference to the
 * owning login activity.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;
	CancelDialogListener(LoginPopupwindowActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
