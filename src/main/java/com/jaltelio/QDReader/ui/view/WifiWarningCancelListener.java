/*
 * Negative-button handler of the Wi-Fi warning dialog: it finishes the owning view's activity and
 * does not dismiss the dialog itself.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

final class WifiWarningCancelListener implements DialogInterface.OnClickListener
{
	final ComicRecommendView owner;

	WifiWarningCancelListener(ComicRecommendView comicRecommendView)
	{
		this.owner = comicRecommendView;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.owner.activity.finish();
	}
}
