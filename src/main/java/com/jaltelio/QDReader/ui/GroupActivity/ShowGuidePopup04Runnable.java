/*
 * Holds its activity and calls showGuidePopup04 when run, with no checks of its own, such as
 * whether the activity is finishing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posted task that shows the fourth guide popup on the bookshelf.
 */
final class ShowGuidePopup04Runnable implements Runnable {
	final BooksViewActivity activity;

	ShowGuidePopup04Runnable(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showGuidePopup04();
	}
}
