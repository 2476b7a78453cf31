/*
 * Runnable that, when run, opens DialogHelper's network error dialog over the captured
 * ChapterPage's activity; it retries nothing itself.
 */
package com.jaltelio.QDReader.paging;

import com.jaltelio.QDReader.util.DialogHelper;

final class ReaderRetryTask implements Runnable {

    final ChapterPage loader;

    ReaderRetryTask(ChapterPage basePageLoader) {
        this.loader = basePageLoader;
    }

    @Override
    public final void run() {
        DialogHelper.showNetworkErrorDialog(loader.activity);
    }
}
