/*
 * Opens one of three URLs from a JSON object according to the dialog button pressed: positive uses
 * DirectionURL1, negative DirectionURL2 and neutral DirectionURL3. Each URL is parsed into a Uri
 * and handed to DialogHelper.openDirectionUri, then the dialog is dismissed if not null. Any other
 * button value does nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import org.json.JSONObject;

final class UrlDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final Context context;
	private final JSONObject json;
	final DialogHelper dialogHelper;

	UrlDialogClickListener(DialogHelper dialogHelper, JSONObject json,
			Context context) {
		this.dialogHelper = dialogHelper;
		this.json = json;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// All three keys are read on every click, whichever button was pressed; optString returns
		// a default rather than throwing when a key is missing.
		final String firstUrl = this.json.optString("DirectionURL1");
		final String secondUrl = this.json.optString("DirectionURL2");
		final String thirdUrl = this.json.optString("DirectionURL3");
		if (which == DialogInterface.BUTTON_POSITIVE) {
			final Uri localUri = Uri.parse(firstUrl);
			DialogHelper.openDirectionUri(context, localUri, dialog);
			if (dialog != null) {
				dialog.dismiss();
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			final Uri localUri = Uri.parse(secondUrl);
			DialogHelper.openDirectionUri(context, localUri, dialog);
			if (dialog != null) {
				dialog.dismiss();
			}
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			final Uri localUri = Uri.parse(thirdUrl);
			DialogHelper.openDirectionUri(context, localUri, dialog);
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
