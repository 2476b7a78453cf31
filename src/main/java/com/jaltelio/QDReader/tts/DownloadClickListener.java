/*
 * Handles the download button of the plugin dialog built by TtsManager. It asks the application to
 * open the stored APK URL, starts an UpdateRunnable on a new thread, then cancels the dialog.
 */
package com.jaltelio.QDReader.tts;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    private final String url;
    
    final TtsManager manager;
    
    DownloadClickListener(TtsManager manager, String url) {
        super();
        this.manager = manager;
        this.url = url;
    }

    static TtsManager getManager(DownloadClickListener listener) {
        return listener.manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = this.url;
        manager.application.openUrl(url);
        (new Thread(new UpdateRunnable(this))).start();
        dialog.cancel();
    }
}
