/*
 * Positive-button handler of the Wi-Fi warning dialog. It holds the CustomAlertDialog it was built
 * for and only dismisses that dialog, so the page stays open.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;

final class WifiWarningConfirmListener implements DialogInterface.OnClickListener
{
	final ComicRecommendView owner;
	private final CustomAlertDialog dialog;
	WifiWarningConfirmListener(ComicRecommendView comicRecommendView, CustomAlertDialog dialog)
	{
		this.owner = comicRecommendView;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.dialog.dismiss();
	}
}
