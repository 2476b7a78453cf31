/*
 * Loads more chapters on click: it drops the cached chapter array, widens backSize by 20 and asks
 * the view to reload.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final BuyChapterView owner;

	LoadMoreClickListener(BuyChapterView context) {
		this.owner = context;
	}

	@Override
	public final void onClick(View v) {
		owner.chapterArray = null;
		owner.backSize += 20;
		owner.reloadChapters();
	}
}
