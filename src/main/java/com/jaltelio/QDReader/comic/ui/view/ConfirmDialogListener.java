/*
 * Handles a dialog button press by calling BuyChapterView.submitBuy with type 1, value 0 and an
 * empty chapter list, whichever button was pressed.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final BuyChapterView owner;

	ConfirmDialogListener(BuyChapterView context) {
		this.owner = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BuyChapterView.submitBuy(owner, 1, 0, "");
	}
}
