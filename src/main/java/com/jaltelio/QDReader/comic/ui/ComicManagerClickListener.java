/*
 * Click handler for the manager screen. Back finishes the activity, the two top buttons select tab
 * 0 or 1, and the order button toggles chapter sorting for the current book.
 */
package com.jaltelio.QDReader.comic.ui;

import android.view.View;

import com.jaltelio.QDReader.comic.download.BookChapterManager;
import com.jaltelio.QDReader_C90.R;

final class ComicManagerClickListener implements View.OnClickListener {
  final ComicManagerActivity activity;

  ComicManagerClickListener(final ComicManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    switch (v.getId()) {
      case R.id.comic_main_back:
        activity.finish();
        break;
      case R.id.comic_main_top_dir:
        activity.dragableSpace.selectTab(0);
        break;
      case R.id.comic_main_top_download:
        activity.dragableSpace.selectTab(1);
        break;
      case R.id.comic_main_order:
        // The tag holds the current order: "desc" switches to "asc" with sortAscending, and "asc"
        // switches to "desc" with sortDescending. Any other tag changes nothing, but the adapters
        // are still refreshed.
        String str = activity.orderTab.getTag().toString();
        BookChapterManager manager = BookChapterManager.getInstance(activity.bookId);
        if (str.equalsIgnoreCase("desc")) {
          activity.orderTab.setTag("asc");
          activity.orderTab.setText("正序");
          manager.sortAscending();
        } else if (str.equalsIgnoreCase("asc")) {
          activity.orderTab.setTag("desc");
          activity.orderTab.setText("倒序");
          manager.sortDescending();
        }
        activity.refreshAdapters();
        break;
    }
  }
}
