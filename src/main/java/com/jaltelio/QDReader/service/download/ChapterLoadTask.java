/*
 * Runnable that loads all chapters of one book from its BookDatabase; the result is discarded, and
 * any exception is printed and dropped.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.dao.BookDatabase;

final class ChapterLoadTask implements Runnable {
    final DownloadManager2 owner;
    private final int bookId;

    ChapterLoadTask(DownloadManager2 downloadManager2, int bookId) {
        this.owner = downloadManager2;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        try {
            BookDatabase.getInstance(this.bookId).getAllChapters();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
