/*
 * Click on the directory's download icon: sets IsDownloadAll to "1" on the directory activity's
 * own intent, returns that intent as the result and closes the directory.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

/**
 * The directory's download icon: hands "IsDownloadAll" back to the reader, which then downloads
 * the whole book, as the directory's "update book" menu item does.
 */
final class DownloadClickListener implements View.OnClickListener {
    final DirectoryActivity activity;

    DownloadClickListener(DirectoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = activity.getIntent();
        intent.putExtra("IsDownloadAll", "1");
        // -1 is Activity.RESULT_OK, so the caller sees a successful result that carries the flag.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
