package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(DelayedDialogTask application) {
		this.application = application;
	}

	final DelayedDialogTask application;

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
