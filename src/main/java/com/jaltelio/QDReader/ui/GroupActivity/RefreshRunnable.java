package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posted task that shows the fourth guide popup on the bookshelf.
 */
final class RefreshRunnable implements Runnable {
	final BooksViewActivity activity;

	RefreshRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showGuidePopup04();
	}
}
