/*
 * Dialog button handler that ignores which dialog and which button called it, and always calls the
 * reader's catalog request.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * "Tidy bookmarks" in the too-many-bookmarks dialog: opens the directory on its bookmark page.
 */
final class ClearClickListener implements DialogInterface.OnClickListener {
    final ReadingLayout reader;

    ClearClickListener(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        reader.onCatalogRequested();
    }
}
