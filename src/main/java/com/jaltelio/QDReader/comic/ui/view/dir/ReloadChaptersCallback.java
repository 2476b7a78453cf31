/*
 * Walks from the stored ChapterClickListener to its host ComicChapterGridAdapter and from there to
 * that adapter's owner. The owner's loadChapters runs when onAction is called.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import com.jaltelio.QDReader.ui.ActionCallback2;

/**
 * Reloads the directory's chapters once the login it was kept aside for succeeds
 * @see ActionCallback2
 */
final class ReloadChaptersCallback implements ActionCallback2 {
	/**
	 * listener whose adapter leads to the directory view
	 */
	final ChapterClickListener chapterListener;
	
	/**
	 * The listener's host adapter leads to the DirectoryView whose chapters are reloaded.
	 */
	ReloadChaptersCallback(ChapterClickListener mListener) {
		chapterListener = mListener;
	}

	@Override
	public final void onAction() {
		// The chain is followed at call time, not captured in the constructor.
		ComicChapterGridAdapter.getOwner(ChapterClickListener.getHost(chapterListener)).loadChapters();
	}
}
