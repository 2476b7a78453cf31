/*
 * Each pass sends message 4 first and then sleeps, so the first step comes at once. The flag is
 * checked only after each sleep, so turning auto-scroll off takes effect within one interval.
 */
package com.jaltelio.QDReader.ui.v3.view;

/**
 * Background loop of auto-scroll mode: while the layout stays auto-scrolling it asks the UI
 * handler for one scroll step (message 4) every autoScrollSpeed milliseconds, so a larger speed
 * value scrolls slower.
 */
final class PollingTask implements Runnable {
    final ReadingLayout reader;

    PollingTask(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        while (ReadingLayout.accessAutoScrolling(reader)) {
            ReadingLayout.accessUiHandler(reader).sendEmptyMessage(4);
            try {
                Thread.sleep(ReadingLayout.accessAutoScrollSpeed(reader));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
