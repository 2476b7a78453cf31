/*
 * A dialog click listener that takes no action for any button or item index. It only keeps a
 * reference to the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener{
	
	final ReadStyleActivity activity;

	EmptyDialogListener(ReadStyleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int index) {
	}

}
