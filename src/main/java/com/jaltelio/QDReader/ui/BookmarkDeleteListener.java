package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.MenuItem;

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
    // The menu item's id is logged under the "bookid" label, then the bookmark list is rebuilt.
    AppLogger.getInstance().logEvent("bookmark", "bookid = " + itemId);
    this.activity.setupBookmarkList();
  }
}
