/*
 * Fetches the chapter list for the activity's book and user on the calling thread. It then always
 * sends the handler a what 5 message carrying the result code in arg1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader_C90.R;

final class ChapterLoadTask
    implements Runnable
{
    final QDDirectoryActivity activity;

    ChapterLoadTask(QDDirectoryActivity qddirectoryactivity)
    {
        activity = qddirectoryactivity;
    }

    @Override
    public final void run()
    {
        int i;
        android.os.Message message;
        // Starts at -1 so a failed fetch still reports -1 in the message sent below.
        i = -1;
        try
        {
            i = BookManager.fetchChapterList(QDDirectoryActivity.getBookId(activity), QDDirectoryActivity.getUserId(activity), activity.app);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            activity.toaster.show(activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
        }
        message = new Message();
        message.what = 5;
        message.arg1 = i;
        QDDirectoryActivity.getHandler(activity).sendMessage(message);
    }
}
