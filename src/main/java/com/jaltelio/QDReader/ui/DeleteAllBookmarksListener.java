package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.jaltelio.QDReader.util.AppLogger;

/**
 * Dialog listener for a bookmark; the bookmark id is taken from the menu item id.
 */
final class DeleteAllBookmarksListener implements DialogInterface.OnClickListener {

	DeleteAllBookmarksListener(DirectoryActivity directoryActivity, MenuItem item) {
		this.activity = directoryActivity;
		this.menuItem = item;
	}

	final DirectoryActivity activity;
	private final MenuItem menuItem;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int bookMarkId = menuItem.getItemId();
		AppLogger.getInstance().logEvent("bookmark", "id = " + bookMarkId);
		// Only logs the id and reloads the directory; nothing is removed here.
		DirectoryActivity.refreshDirectory(activity);
	}

}
