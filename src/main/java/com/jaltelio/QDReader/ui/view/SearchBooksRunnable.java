/*
 * Filters the shelf's books by a keyword on a worker thread. The matches are posted to the owner's
 * UI handler as message 15, with arg1 0 and the result list in obj. The book list is loaded lazily
 * into the owner's shownBooks under BaseApplication.lock, so only one run at a time can fill it
 * while it is null.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class SearchBooksRunnable implements Runnable {

    private final String keyword;

    final BookShelfPagerView owner;

    SearchBooksRunnable(BookShelfPagerView owner, String keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        ArrayList results = new ArrayList();
        synchronized (BaseApplication.lock) {
            if (this.owner.shownBooks == null) {
                BookShelfPagerView pagerView = this.owner;
                // A categoryType of 0 is passed to queryBooks as true; any other value is passed
                // as false.
                pagerView.shownBooks = BookDao.queryBooks(pagerView.categoryType == 0, null, pagerView.activity.app.getQdUserId());
            }
        }

        // If the query also returned null, nothing is posted and the UI gets no result for this
        // search.
        if (this.owner.shownBooks != null) {
            // When the keyword contains Chinese, names are searched directly; otherwise each name
            // is turned into pinyin before matching. The keyword is lower-cased in both cases, so
            // uppercase letters in a name never match.
            if (PinyinUtil.containsChinese(this.keyword.toLowerCase())) {
                Iterator iterator = this.owner.shownBooks.iterator();

                while (iterator.hasNext()) {
                    BookEntity book = (BookEntity) iterator.next();
                    if (book.bookName.indexOf(this.keyword.toLowerCase()) >= 0) {
                        results.add(book);
                    }
                }
            } else {
                Iterator iterator = this.owner.shownBooks.iterator();

                while (iterator.hasNext()) {
                    BookEntity book = (BookEntity) iterator.next();
                    // A match is a substring anywhere in the pinyin string, so a one-letter
                    // keyword keeps every book whose pinyin contains that letter; the name itself
                    // is not compared in this branch.
                    if (PinyinUtil.getPinyin(book.bookName).indexOf(this.keyword.toLowerCase()) >= 0) {
                        results.add(book);
                    }
                }
            }

            Message message = new Message();
            message.what = 15;
            message.arg1 = 0;
            message.obj = results;
            this.owner.uiHandler.sendMessage(message);
        }
    }
}
