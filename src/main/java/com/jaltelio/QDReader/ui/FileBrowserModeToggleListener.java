/*
 * Button listener that flips sf between 0 and 1 and redraws the browser; while scaning is true it
 * only redraws and leaves sf as it is.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class FileBrowserModeToggleListener
        implements View.OnClickListener {
    final FileBrowserActivity activity;

    FileBrowserModeToggleListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.scaning) {
            this.activity.refreshView();
        } else if (this.activity.sf == 0) {
            this.activity.sf = 1;
            this.activity.refreshView();
        } else {
            this.activity.sf = 0;
            this.activity.refreshView();
        }
    }
}
