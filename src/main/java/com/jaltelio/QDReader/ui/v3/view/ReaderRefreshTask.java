/*
 * Background runnable whose steps run in a fixed order. Bitmap creation and reader init run
 * together under the reader's lock. Bookmark loading follows outside the lock, and the layout
 * message is sent last.
 */
package com.jaltelio.QDReader.ui.v3.view;

/**
 * Opens the book off the UI thread once the window size is known: builds the page bitmaps, picks
 * and fills the page provider, reads the stored bookmark ids, then asks the UI handler (message 1)
 * to lay the page view out.
 */
final class ReaderRefreshTask implements Runnable {
    final ReadingLayout reader;

    ReaderRefreshTask(ReadingLayout reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        synchronized (reader) { // not while resumeReading (the chapter refresh, on the UI thread) rebuilds the same bitmaps
            ReadingLayout.accessCreateBitmaps(reader);
            ReadingLayout.accessInitReader(reader);
        }
        // This runs after the synchronized block, so the lock is already released when the
        // bookmarks are loaded.
        ReadingLayout.loadBookmarksAsync(reader);
        ReadingLayout.accessUiHandler(reader).sendEmptyMessage(1);
    }
}
