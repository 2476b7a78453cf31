/*
 * Handler subclass that keeps a reference to its BooksViewActivity and overrides nothing, so
 * posted runnables run on the looper it was created with.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.os.Handler;

/**
 * The bookshelf's UI-thread handler: the tips, guide popups and refreshes it posts run on the
 * main thread.
 */
final class ActivityHandler extends Handler {
	final BooksViewActivity activity;

	ActivityHandler(BooksViewActivity activity) {
		this.activity = activity;
	}
}
