/*
 * Closes the dialog whose button was pressed, whatever button index it reports, so any dialog
 * button wired to it simply dismisses the dialog.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final GameMessageViewManage manage;

	DismissDialogListener(GameMessageViewManage paramGameMessageViewManage) {
		this.manage = paramGameMessageViewManage;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
	}
}
