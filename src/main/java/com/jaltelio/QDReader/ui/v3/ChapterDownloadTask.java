/*
 * Loads a book's chapter list through BookManager and reports the outcome to the activity's
 * handler as a Message, so the handler can update the UI on its own thread. Result code 0 becomes
 * what 5 with arg1 1, and -1 becomes what 5 with arg1 -1. An exception or a -2 becomes what 5 with
 * arg1 -2, -3 becomes what 3, and any other code sends nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;

final class ChapterDownloadTask
    implements Runnable
{
    final QDDirectoryActivity activity;

    ChapterDownloadTask(QDDirectoryActivity qddirectoryactivity)
    {
        activity = qddirectoryactivity;
    }

    /**
     * Gives DownloadDialogCallback access to the activity this task was built with.
     */
    static QDDirectoryActivity getActivity(ChapterDownloadTask chapterdownloadtask)
    {
        return chapterdownloadtask.activity;
    }

    @Override
    public final void run()
    {
        Message message;
        int i;
        try
        {
            i = BookManager.loadChapterList(QDDirectoryActivity.getBookId(activity), activity.app, true);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            i = -2;
        }
        if (i == 0)
        {
            message = new Message();
            message.what = 5;
            message.arg1 = 1;
            QDDirectoryActivity.getHandler(activity).sendMessage(message);
            return;
        }
        if (i == -1)
        {
            // Leaves a callback on the activity that can restart the download through
            // startDownload; the message below only updates the UI.
            activity.pendingAction = new DownloadDialogCallback(this);
            message = new Message();
            message.what = 5;
            message.arg1 = -1;
            QDDirectoryActivity.getHandler(activity).sendMessage(message);
            return;
        }
        if (i == -2)
        {
            message = new Message();
            message.what = 5;
            message.arg1 = -2;
            QDDirectoryActivity.getHandler(activity).sendMessage(message);
            return;
        }
        if (i == -3)
        {
            message = new Message();
            message.what = 3;
            QDDirectoryActivity.getHandler(activity).sendMessage(message);
            return;
        } else
        {
            return;
        }
    }
}
