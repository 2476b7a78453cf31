/*
 * Runs UI updates on the thread that created it, for codes posted by the worker tasks. -1
 * dismisses the download dialog, 1 fades in the loading view, 3 shows a toast, and 5 ends a
 * chapter-list load. 100 reloads and redraws the chapters before dismissing the download dialog,
 * and other codes are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

final class DirectoryMessageHandler extends Handler
{
    final QDDirectoryActivity activity;

    DirectoryMessageHandler(QDDirectoryActivity qddirectoryactivity)
    {
        super();
        activity = qddirectoryactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case -1:
            DialogHelper.dismissDialog(QDDirectoryActivity.getDownloadDialog(activity));
            break;
        case 1:
            QDDirectoryActivity.getLoadingView(activity).setVisibility(0);
            QDDirectoryActivity.getLoadingView(activity).startAnimation(QDDirectoryActivity.getFadeInAnimation(activity));
            break;
        case 3:
            activity.showToast(QDDirectoryActivity.getStringFor(activity, R.string.xiazaiyonghu_bupipei));
            break;
        case 5:
            if (QDDirectoryActivity.getProgressDialog(activity) != null && QDDirectoryActivity.getProgressDialog(activity).isShowing())
            {
                QDDirectoryActivity.getProgressDialog(activity).dismiss();
            }
            // Only a positive result broadcasts DOWNLOAD_CHAPTER_ACTION, such as the 1 that
            // ChapterDownloadTask sends for code 0; -1 and -2 only close the progress dialog and
            // reset the views.
            if (message.arg1 > 0)
            {
                Intent intent = new Intent("DOWNLOAD_CHAPTER_ACTION");
                activity.sendBroadcast(intent);
            }
            try
            {
                // 8 is View.GONE, so both the loading marker and the action text are hidden. Any
                // exception in this block is only logged, after the dialog and broadcast steps
                // have already run.
                QDDirectoryActivity.getContentView(activity).findViewById(R.id.current_loading).setVisibility(8);
                TextView actionView = (TextView)QDDirectoryActivity.getContentView(activity).findViewById(R.id.current_action);
                actionView.setText(QDDirectoryActivity.getStringFor(activity, R.string.chakan_more));
                actionView.setVisibility(8);
                // Scrolls so the last adapter item sits at the top edge of the list.
                QDDirectoryActivity.getListView(activity).setSelectionFromTop(QDDirectoryActivity.getAdapter(activity).getCount() - 1, 0);
            }
            catch (Exception e)
            {
                Logger.error(e.getMessage());
            }
            break;
        case 100:
        {
            QDDirectoryActivity directoryActivity = activity;
            QDDirectoryActivity.refreshChapters(activity);
            QDDirectoryActivity.notifyDataChanged(directoryActivity);
            DialogHelper.dismissDialog(QDDirectoryActivity.getDownloadDialog(activity));
            break;
        }
        default:
            break;
        }
    }
}
