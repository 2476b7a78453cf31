package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.model.PageLayout;

/**
 * Runs 300 ms after a tap on a zoomable spot of the page: the tap highlight drawn for the spot is
 * taken off again and the page redrawn.
 */
final class OpenUriTask implements Runnable {
    final ReadingLayout reader;
    private final PageLayout zoomState;

    OpenUriTask(ReadingLayout reader, PageLayout zoomState) {
        this.reader = reader;
        this.zoomState = zoomState;
    }

    @Override
    public final void run() {
        if (reader.pageLoader != null && reader.pageLoader.getZoomState() == zoomState) {
            reader.pageLoader.setAnimated(false);
        }
        ReadingLayout.accessRefreshPageView(reader);
    }
}
