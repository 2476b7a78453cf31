/*
 * Cancel button handler for the plugin download dialog; onClick calls cancel() rather than
 * dismiss(), so any OnCancelListener set on the dialog also runs.
 */
package com.jaltelio.QDReader.tts;

import android.content.DialogInterface;

/**
 * Cancel of the plugin download dialog: closes it; reading aloud does not start (update tells
 * whether a plugin was installed and only out of date).
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final TtsManager manager;
    private final boolean update;

    DownloadCancelListener(TtsManager manager, boolean update) {
        this.manager = manager;
        this.update = update;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
