/*
 * Click listener that sets DirectoryActivity's current tab to 1, then refreshes its chapter titles
 * and sets up the bookmark list, in that order.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DirectoryRetryListener implements android.view.View.OnClickListener {
    final DirectoryActivity activity;

    DirectoryRetryListener(DirectoryActivity directoryactivity) {
        activity = directoryactivity;
    }

    public final void onClick(View view) {
        activity.currentTab=1;
        DirectoryActivity.updateChapterTitles(activity);
        activity.setupBookmarkList();
    }
}
