package com.jaltelio.QDReader.ui.view;

/**
 * Runnable that refreshes the book view's children when posted.
 */
final class HideRunnable implements Runnable {
    final BookShelfPagerView bookView;

    HideRunnable(BookShelfPagerView bookview) {
        bookView = bookview;
    }

    @Override
    public final void run() {
        bookView.refreshChildren();
    }
}
