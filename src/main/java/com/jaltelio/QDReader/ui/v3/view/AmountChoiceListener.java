/*
 * Dialog click handler that maps the chosen list position to a forward-subscription chapter count
 * and asks the owning BuyChapterView to show the matching confirmation dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;

final class AmountChoiceListener implements DialogInterface.OnClickListener {
	final BuyChapterView owner;

	AmountChoiceListener(BuyChapterView paramBuyChapterView) {
		this.owner = paramBuyChapterView;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (paramDialogInterface != null)
			DialogHelper.dismissDialog(paramDialogInterface);
		int forwardCount = 0;
		if (paramInt == 0)
			forwardCount = 10;
		if (paramInt == 1)
			forwardCount = 20;
		if (paramInt == 2)
			forwardCount = 50;
		if (paramInt == 3)
			forwardCount = 100;
		// Any position outside 0 to 3 leaves the count at zero, so no dialog is shown.
		if (forwardCount > 0) {
			owner.showSubscribeForwardDialog(forwardCount);
		}
	}
}
