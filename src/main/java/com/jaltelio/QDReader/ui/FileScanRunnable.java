/*
 * Scans the activity's current directory, keeps the scaning flag raised while it runs, then sends
 * message 1 to the activity's handler.
 */
package com.jaltelio.QDReader.ui;

final class FileScanRunnable implements Runnable {

    FileScanRunnable(FileBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    // Instance field
    final FileBrowserActivity activity;

    @Override
    public final void run() {
        activity.scaning = true;
        activity.scanFile(activity.currDir);
        // The flag is cleared before the message is sent, so code handling message 1 sees it
        // already false.
        activity.scaning = false;
        activity.handler.sendEmptyMessage(1);
    }
}
