/*
 * Runnable that forces sf to 1 and then redraws the file browser through refreshView.
 */
package com.jaltelio.QDReader.ui;

final class FileBrowserRefreshTask
        implements Runnable {
    final FileBrowserActivity activity;

    FileBrowserRefreshTask(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.sf = 1;
        this.activity.refreshView();
    }
}
