package com.jaltelio.QDReader.ui.view;

/**
 * Runnable that refreshes the book view's children when posted.
 */
final class HideRunnable implements Runnable {
    final BooksView bookView;

    HideRunnable(BooksView bookview) {
        bookView = bookview;
    }

    @Override
    public final void run() {
        bookView.refreshChildren();
    }
}
