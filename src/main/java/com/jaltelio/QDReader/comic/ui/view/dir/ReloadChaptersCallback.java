package com.jaltelio.QDReader.comic.ui.view.dir;

import com.jaltelio.QDReader.ui.ActionCallback2;

/**
 * Callback that hides the directory menu
 * @see ActionCallback2
 */
final class ReloadChaptersCallback implements ActionCallback2 {
	/**
	 * listener whose adapter leads to the directory view
	 */
	final ChapterClickListener chapterListener;
	
	/**
	 * The listener's host adapter leads to the DirectoryView whose menu is hidden.
	 */
	ReloadChaptersCallback(ChapterClickListener mListener) {
		chapterListener = mListener;
	}

	@Override
	public final void onAction() {
		// hide action menu
		ComicChapterGridAdapter.getOwner(ChapterClickListener.getHost(chapterListener)).loadChapters();
	}
}
