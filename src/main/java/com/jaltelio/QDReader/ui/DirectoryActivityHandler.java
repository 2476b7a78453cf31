/*
 * Turns DirectoryActivity's progress messages into list and dialog updates, keyed by message.what:
 * 1 finishes a load, 2 appends one chapter name with a percent in arg1, 3 shows a toast, 5 reports
 * a download result in arg1. Code 4 and any unknown code do nothing.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

final class DirectoryActivityHandler extends Handler {
    DirectoryActivityHandler(DirectoryActivity activity) {
        this.activity = activity;
    }

    final DirectoryActivity activity;

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                // Closes the progress dialog only if it is showing, then reloads the chapter
                // titles and scrolls back to the top.
                if(DirectoryActivity.getProgressDialog(activity) != null && DirectoryActivity.getProgressDialog(activity).isShowing()) {
                    DirectoryActivity.getProgressDialog(activity).dismiss();
                }
                DirectoryActivity.loadChapterTitles(activity);
                activity.directoryList.setSelection(0);
                return;
            case 2:
                activity.directoryNames.add(message.obj.toString());
                activity.directoryAdapter.notifyDataSetChanged();
                // Scrolls to the name just appended; with 4 names that is index 3.
                activity.directoryList.setSelection(-1 + activity.directoryNames.size());
                // The percent text is rewritten only while the dialog exists but is not showing.
                if(DirectoryActivity.getProgressDialog(activity) != null && !DirectoryActivity.getProgressDialog(activity).isShowing()) {
                    DirectoryActivity.getProgressDialog(activity).setMessage((new StringBuilder(String.valueOf(activity.getString(R.string.zhineng_duanzhang)))).append(" ").append(message.arg1).append("%").toString());
                }
                return;
            case 3:
                activity.toaster.show(activity, activity.getString(R.string.xiazaiyonghu_bupipei), 1);
                return;
            case 4:
            default:
                return;
            case 5:
                // arg1 -1 means cancelled and -2 shows the network toast; any other value
                // refreshes the directory and puts the last chapter at the top of the list.
                if(message.arg1 == -1) {
                    activity.onDownloadCancelled();
                    return;
                }
                if(message.arg1 == -2 ) {
                    activity.toaster.show(activity, activity.getString(R.string.xiazai_shibai_jianchawangluo), 1);
                } else {
                    DirectoryActivity.refreshDirectory(activity);
                    activity.directoryList.setSelectionFromTop(-1 + activity.chapterItems.size(), 0);
                    return;
                }
                break;
        }
    }

}
