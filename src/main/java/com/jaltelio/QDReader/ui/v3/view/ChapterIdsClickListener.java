/*
 * Dialog button handler that starts a mode-3 chapter purchase on the owner for the comma-separated
 * chapter ids given at construction, with 0 as the extra parameter.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class ChapterIdsClickListener implements DialogInterface.OnClickListener {
	private final String chapterIds;
	final BuyChapterView owner;

	ChapterIdsClickListener(BuyChapterView paramBuyChapterView, String paramString) {
		this.owner = paramBuyChapterView;
		this.chapterIds = paramString;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.buyChapters(3, 0, this.chapterIds);
	}
}
