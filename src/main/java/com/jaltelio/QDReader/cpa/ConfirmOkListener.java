/*
 * Click handler for the OK button of a page's confirm dialog: it confirms the held JsResult, so
 * the script's confirm call returns true, then closes the dialog.
 */
package com.jaltelio.QDReader.cpa;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** OK of a page's confirm: the page gets true. */
final class ConfirmOkListener implements DialogInterface.OnClickListener {
	final CpaChromeClient client;
	private final JsResult result;

	ConfirmOkListener(CpaChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
		dialog.dismiss();
	}
}
