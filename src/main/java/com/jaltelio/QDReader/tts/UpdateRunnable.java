/*
 * Downloads the update list on the thread that DownloadClickListener starts, reaching the
 * application through the listener's manager.
 */
package com.jaltelio.QDReader.tts;

import com.jaltelio.QDReader.analytics.UpdateListDownloader;

final class UpdateRunnable implements Runnable {
    final DownloadClickListener listener;
    
    UpdateRunnable(DownloadClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        (new UpdateListDownloader(DownloadClickListener.getManager(this.listener).application)).download();
    }
}
