/*
 * Runnable that, when run, passes its page, a fixed message string and its stored chapter to
 * ChapterPage.retryChapterWithMessage; it shows nothing on its own.
 */
package com.jaltelio.QDReader.paging;

import com.jaltelio.QDReader.model.ChapterItem;

final class ChapterDamagedRetryTask implements Runnable {

    final ChapterPage page;
    private final ChapterItem item;

    ChapterDamagedRetryTask(ChapterPage page, ChapterItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public final void run() {
        ChapterPage.retryChapterWithMessage(page, "\u7ae0\u8282\u6587\u4ef6\u5df2\u635f\u574f\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d", item);
    }
}
