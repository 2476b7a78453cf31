/*
 * Delayed runnable that holds the tapped PageLink. It clears link highlighting only when the page
 * loader still holds that same link, then always refreshes the page view and routes the link's
 * page title parsed as a URI.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.net.Uri;

import com.jaltelio.QDReader.message.UrlRouter;
import com.jaltelio.QDReader.model.PageLink;

/**
 * Runs 300 ms after a tap on a zoomable spot of the page: the tap highlight drawn for the spot is
 * taken off again, the page redrawn and the spot's QDReader: link opened.
 */
final class OpenUriTask implements Runnable {
    final ReadingLayout reader;
    private final PageLink zoomState;

    OpenUriTask(ReadingLayout reader, PageLink zoomState) {
        this.reader = reader;
        this.zoomState = zoomState;
    }

    @Override
    public final void run() {
        // This is an identity comparison, so if another link was tapped in between, that link's
        // highlight is left on.
        if (reader.pageLoader != null && reader.pageLoader.getPageLink() == zoomState) {
            reader.pageLoader.setHighlightLinks(false);
        }
        ReadingLayout.accessRefreshPageView(reader);
        UrlRouter.handleUri(reader.getContext(), Uri.parse(zoomState.getPageTitle()));
    }
}
