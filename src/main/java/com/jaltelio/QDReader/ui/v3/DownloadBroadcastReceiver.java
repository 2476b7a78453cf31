/*
 * Reacts to two broadcasts and ignores other actions. A finished chapter download replaces the
 * activity's chapter index and chapter list from the intent extras and refreshes the list. A
 * bookmark update reloads the bookmarks.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadBroadcastReceiver extends BroadcastReceiver
{
    final QDDirectoryActivity activity;

    DownloadBroadcastReceiver(QDDirectoryActivity qddirectoryactivity)
    {
        super();
        activity = qddirectoryactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("DOWNLOAD_CHAPTER_FINISH_ACTION"))
        {
            // A missing ChapterIndex extra falls back to 0.
            QDDirectoryActivity.setChapterIndex(activity, intent.getIntExtra("ChapterIndex", 0));
            QDDirectoryActivity.setChapters(activity, intent.getParcelableArrayListExtra("Chapters"));
            QDDirectoryActivity directoryActivity = activity;
            // Refresh runs after both setters, so it works on the values just received.
            QDDirectoryActivity.refreshChapters(activity);
            QDDirectoryActivity.notifyDataChanged(directoryActivity);
        } else
        if (intent.getAction().equals("com.jaltelio.QDReader.model.QDBookMarkItem.ACTION_BOOKMARK_UPDATE_SUCESS"))
        {
            QDDirectoryActivity.getBookmarkManager(activity).loadBookmarks();
        }
    }
}
