/*
 * Acts on the DialogInterface passed in, not on the ReadStyleActivity it holds, so one instance
 * can dismiss any dialog it is attached to.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button press, whatever its index.
 */
final class StyleDialogDismissListener implements DialogInterface.OnClickListener {
	
	final ReadStyleActivity activity;
	
	StyleDialogDismissListener(ReadStyleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int index) {
		dialogInterface.dismiss();
	}
}
