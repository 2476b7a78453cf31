/*
 * Click listener that closes the file browser by finishing FileBrowserActivity when its view is
 * clicked.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class FileBrowserBackListener
        implements View.OnClickListener {
    final FileBrowserActivity activity;

    FileBrowserBackListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
