/*
 * Deletes every book in the owner's selectedItems on a background thread, using the file choice
 * passed in by DeleteBooksClickListener. Recommended books are only marked removed; the others are
 * collected and deleted together through BookManager.deleteBooks. When done, message 14 is posted
 * to the owner's UI handler instead of touching views from this thread.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;

import java.io.File;
import java.util.ArrayList;

final class DeleteBooksRunnable implements Runnable {

    private final boolean deleteFiles;

    final DeleteBooksClickListener owner;

    DeleteBooksRunnable(DeleteBooksClickListener owner, boolean deleteFiles) {
        this.owner = owner;
        this.deleteFiles = deleteFiles;
    }

    @Override
    public final void run() {
        ArrayList books = new ArrayList();

        for (int i = 0; i < this.owner.owner.selectedItems.size(); ++i) {
            BookEntity book = (BookEntity) this.owner.owner.selectedItems.get(i);
            if (book.isRecommend) {
                BookShelfPagerView.markRecommendRemoved(book);
            } else {
                books.add(book);
            }

            // The file check runs for every selected book, recommended ones included; files of
            // type "qd" are always kept.
            if (this.deleteFiles && !book.type.equalsIgnoreCase("qd")) {
                File file = new File(book.filePath);

                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        BookManager.deleteBooks(books);
        this.owner.owner.uiHandler.sendEmptyMessage(14);
    }
}
