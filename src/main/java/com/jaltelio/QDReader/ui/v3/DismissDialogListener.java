package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on any button press, whatever the which value is.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(DelayedDialogTask task) {
		this.task = task;
	}

	final DelayedDialogTask task;

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
