/*
 * Runnable that shows a given message as a long toast on its activity.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.widget.Toast;

/**
 * Shows the stored new-mission hint that asks a guest to log in.
 */
final class ShowLoginTipRunnable implements Runnable {
	final BooksViewActivity activity;
	private final String message;

	ShowLoginTipRunnable(BooksViewActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		// A finishing activity gets no toast, since the runnable may run after the user has left
		// the screen.
		if (!activity.isFinishing())
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
