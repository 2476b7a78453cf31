/*
 * Holds its activity and calls showGuidePopup01 when run, with no checks of its own, such as
 * whether the activity is finishing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posted task that shows the first guide popup on the bookshelf.
 */
final class ShowGuidePopup01Runnable implements Runnable {
	final BooksViewActivity activity;

	ShowGuidePopup01Runnable(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showGuidePopup01();
	}
}
