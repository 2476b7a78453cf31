package com.jaltelio.QDReader.paging;

import com.jaltelio.QDReader.util.DialogHelper;

/**
 * Runnable that only opens the retry dialog on the loader's activity.
 */
final class ReaderRetryTask implements Runnable {

    final BasePageLoader loader;

    ReaderRetryTask(BasePageLoader basePageLoader) {
        this.loader = basePageLoader;
    }

    @Override
    public final void run() {
        DialogHelper.showRetryDialog(loader.activity);
    }
}
