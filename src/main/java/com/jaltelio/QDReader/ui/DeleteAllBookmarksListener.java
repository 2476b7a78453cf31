package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.jaltelio.QDReader.AppDataCenter;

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
		int bookId = menuItem.getItemId();
		AppDataCenter.getDb().getSQLiteDatabase().delete("bookmark", "BookId = ?", new String[] { String.valueOf(bookId) });
		// The book's bookmarks are deleted, then the bookmark list is rebuilt.
		activity.setupBookmarkList();
	}

}
