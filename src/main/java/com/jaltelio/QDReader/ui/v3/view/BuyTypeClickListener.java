/*
 * Dialog button handler that starts a mode-2 chapter purchase on the owner, passing the buy type
 * given at construction and an empty chapter id list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class BuyTypeClickListener implements DialogInterface.OnClickListener {
	private final int buyType;
	final BuyChapterView owner;

	BuyTypeClickListener(BuyChapterView paramBuyChapterView, int paramInt) {
		this.owner = paramBuyChapterView;
		this.buyType = paramInt;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.buyChapters(2, this.buyType, "");
	}
}
