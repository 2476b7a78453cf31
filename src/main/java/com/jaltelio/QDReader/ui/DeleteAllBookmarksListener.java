/*
 * Confirms removal of every bookmark of one book. The dialog click deletes all bookmark rows whose
 * BookId equals the menu item's id, then has the directory activity rebuild its bookmark list.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.util.AppLogger;

/**
 * Dialog listener for all of a book's bookmarks; the book id is taken from the menu item id.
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
		// The menu item id doubles as the book id, so the menu must be built with book ids as its
		// item ids.
		int bookId = menuItem.getItemId();
		AppLogger.getInstance().logEvent("bookmark", "id = " + bookId);
		AppDataCenter.getDb().getSQLiteDatabase().delete("bookmark", "BookId = ?", new String[] { String.valueOf(bookId) });
		// The id is logged, the book's bookmarks are deleted, then the bookmark list is rebuilt.
		activity.setupBookmarkList();
	}

}
