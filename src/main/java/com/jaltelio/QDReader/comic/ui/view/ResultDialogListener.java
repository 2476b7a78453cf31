/*
 * Closes the activity of a MessageDialogTask when its dialog button is pressed, with a result code
 * taken from the server response held here.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

import org.json.JSONObject;

final class ResultDialogListener implements DialogInterface.OnClickListener {
	final MessageDialogTask owner;

	private final JSONObject resultJson;

	ResultDialogListener(MessageDialogTask context, JSONObject jsonObject) {
		this.owner = context;
		this.resultJson = jsonObject;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A Result of 1 gives code 1000; any other value, or a missing field that optInt reads as
		// 0, gives -1.
		if (resultJson.optInt("Result") == 1) {
            MessageDialogTask.getOuter(owner).activity.setResult(1000);
        } else {
            MessageDialogTask.getOuter(owner).activity.setResult(-1);
        }
        MessageDialogTask.getOuter(owner).activity.finish();
	}
}
