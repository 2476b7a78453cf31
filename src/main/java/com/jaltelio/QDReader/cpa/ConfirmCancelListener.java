/*
 * Click handler for the cancel button of a page's confirm dialog: it cancels the held JsResult, so
 * the script's confirm call returns false, then dismisses the dialog.
 */
package com.jaltelio.QDReader.cpa;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** Cancel of a page's confirm: the page gets false. */
final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final CpaChromeClient client;
	private final JsResult result;

	ConfirmCancelListener(CpaChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
		dialog.dismiss();
	}
}
