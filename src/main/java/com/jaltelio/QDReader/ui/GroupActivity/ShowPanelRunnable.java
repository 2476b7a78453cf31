package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posted task that shows the first guide popup on the bookshelf.
 */
final class ShowPanelRunnable implements Runnable {
	final BooksViewActivity activity;

	ShowPanelRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showGuidePopup01();
	}
}
