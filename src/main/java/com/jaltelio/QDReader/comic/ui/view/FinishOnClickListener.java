/*
 * Closes the host activity of a ShowConfirmTask when its dialog button is pressed, first setting
 * result -1 (Activity.RESULT_OK) for the caller.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final ShowConfirmTask owner;

	FinishOnClickListener(ShowConfirmTask target) {
		this.owner = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    ShowConfirmTask.getHost(owner).activity.setResult(-1);
	    ShowConfirmTask.getHost(owner).activity.finish();
	}
}
