/*
 * Dialog button listener that closes the clicked dialog and does nothing else, whichever button
 * was pressed.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ShowDialogRunnable owner;

	DismissDialogListener(ShowDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
