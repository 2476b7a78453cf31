/*
 * Runnable that, when run, passes its stored path and 0 to BookManager.importBook; the constructor
 * also keeps a RecentBooksLoader reference.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.model.BookManager;

final class RecentBooksTask implements Runnable {
    final RecentBooksLoader loader;
    private final String path;

    RecentBooksTask(RecentBooksLoader loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    @Override
    public final void run() {
        // Adds the book at path to the shelf.
        BookManager.importBook(path, 0);
    }
}
