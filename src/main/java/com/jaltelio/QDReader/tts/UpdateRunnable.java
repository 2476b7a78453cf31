package com.jaltelio.QDReader.tts;

import com.jaltelio.QDReader.analytics.ApkDownloadTask;

final class UpdateRunnable implements Runnable {
    final DownloadClickListener listener;
    
    UpdateRunnable(DownloadClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        (new ApkDownloadTask(DownloadClickListener.getManager(this.listener).application)).download();
    }
}
