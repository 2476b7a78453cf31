package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.core.BookLoader;

final class RecentBooksTask implements Runnable {
    final RecentBooksLoader loader;
    private final String path;

    RecentBooksTask(RecentBooksLoader loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    @Override
    public final void run() {
        // Loads the book at path using the loader's context.
        BookLoader.load(loader.context, path);
    }
}
