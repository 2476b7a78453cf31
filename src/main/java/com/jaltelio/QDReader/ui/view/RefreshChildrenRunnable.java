/*
 * Holds the view so one refreshChildren call can be queued and run later on the thread that runs
 * the queue.
 */
package com.jaltelio.QDReader.ui.view;

/**
 * Runnable that refreshes the book view's children when posted.
 */
final class RefreshChildrenRunnable implements Runnable {
    final BookShelfPagerView bookView;

    RefreshChildrenRunnable(BookShelfPagerView bookview) {
        bookView = bookview;
    }

    @Override
    public final void run() {
        bookView.refreshChildren();
    }
}
