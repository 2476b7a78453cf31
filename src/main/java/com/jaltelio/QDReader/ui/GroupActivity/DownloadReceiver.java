/*
 * Receiver that refreshes the bookshelf list view's children on every broadcast it gets, without
 * looking at the intent's action.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A book or chapter download finished: the shelf redraws its items so their states show.
 */
final class DownloadReceiver extends BroadcastReceiver {
	final BooksViewActivity activity;

	DownloadReceiver(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The list view may not exist yet, so a null view is skipped.
		if (activity.bookListView != null)
			activity.bookListView.refreshChildren();
	}
}
