/*
 * Runnable that, from whatever thread runs it, posts refreshBooks onto the activity's UI thread,
 * because views may only be updated there.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Started off the UI thread by onCreate: hands the shelf build back to the UI thread.
 */
final class LoadDataRunnable implements Runnable {
	final BooksViewActivity activity;

	LoadDataRunnable(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshBooks();
			}
		});
	}
}
