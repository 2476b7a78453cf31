package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.util.AppLogger;

/**
 * Dialog button handler bound to one menu item.
 */
final class BookmarkDeleteListener implements DialogInterface.OnClickListener {
  final DirectoryActivity activity;
  private final MenuItem menuItem;

  BookmarkDeleteListener(DirectoryActivity activity, MenuItem menuItem) {
    this.activity = activity;
    this.menuItem = menuItem;
  }

  @Override
public final void onClick(DialogInterface dialog, int which) {
    int itemId = this.menuItem.getItemId();
    // The menu item's id is the bookmark's Id: it is logged, that row is deleted, then the bookmark list is rebuilt.
    AppLogger.getInstance().logEvent("bookmark", "bookid = " + itemId);
    AppDataCenter.getDb().getSQLiteDatabase().delete("bookmark", "Id = ?", new String[] { String.valueOf(itemId) });
    this.activity.setupBookmarkList();
  }
}
