/*
 * Runs one ReadingLayout.scrollStep on the held reader each time run is called; it keeps no state
 * of its own, so posting it again repeats the step.
 */
package com.jaltelio.QDReader.ui.v3.view;

/**
 * First step of auto-scroll mode, run on the UI thread right after the auto-scroll page view is
 * added; PollingTask drives the following steps.
 */
final class AutoScrollRunnable implements Runnable {
    final ReadingLayout reader;

    AutoScrollRunnable(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        ReadingLayout.scrollStep(reader);
    }
}
