/*
 * Posted as a runnable, it shows a toast with the R.string.jiazai_shibai_jianchawangluo text from
 * the reader's context. It makes no request and changes no state.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader_C90.R;

/**
 * A tap on an unloaded network chapter while offline: the chapter is not requested, the reader
 * says the network is needed.
 */
final class DelayedPageRunnable implements Runnable {
    final ReadingLayout reader;

    DelayedPageRunnable(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        ReadingLayout.accessShowToast(reader,
                ReadingLayout.accessContext(reader).getString(R.string.jiazai_shibai_jianchawangluo));
    }
}
