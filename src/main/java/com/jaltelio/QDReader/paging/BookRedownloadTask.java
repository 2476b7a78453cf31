/*
 * Runnable that, when run, shows a fixed string as a long toast in the page's activity and then
 * hands the stored chapter to ChapterPage.retryChapter for that page.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;

final class BookRedownloadTask implements Runnable {

    final ChapterPage page;
    private final ChapterItem item;

    BookRedownloadTask(ChapterPage page, ChapterItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public final void run() {
        Toast.makeText(page.activity, "\u4e66\u7c4d\u6587\u4ef6\u5df2\u635f\u574f,\u6b63\u5728\u5c1d\u8bd5\u91cd\u65b0\u4e0b\u8f7d", 1).show();
        ChapterPage.retryChapter(page, item);
    }
}
