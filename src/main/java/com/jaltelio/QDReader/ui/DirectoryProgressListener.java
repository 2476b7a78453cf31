/*
 * Forwards split progress to the directory activity's uiHandler as a message with what 2, the
 * status text in obj and the progress value in arg1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.paging.txt.SplitProgressListener;

final class DirectoryProgressListener implements SplitProgressListener {
    final DirectoryActivity activity;

    DirectoryProgressListener(DirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(String status, int value) {
        Message message = new Message();
        message.what = 2;
        message.obj = status;
        message.arg1 = value;
        this.activity.uiHandler.sendMessage(message);
    }
}
