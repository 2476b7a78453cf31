/*
 * Runnable that, when run, shows the zhangjieneirongweikong string resource as a long toast in the
 * page's activity, then hands the chapter to ChapterPage.retryChapter.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

final class EmptyChapterRetryTask implements Runnable {

    final ChapterPage page;
    private final ChapterItem item;

    EmptyChapterRetryTask(ChapterPage page, ChapterItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public final void run() {
        Toast.makeText(page.activity, R.string.zhangjieneirongweikong, 1).show();
        ChapterPage.retryChapter(page, item);
    }
}
