/*
 * Runnable that, when run, shows a long toast (duration 1 is Toast.LENGTH_LONG) with
 * ChapterPage.getMessage's text for shuji_wenjian_shunhuai_xiazai, then passes its chapter to
 * ChapterPage.retryChapter.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

final class BookFileRetryTask2 implements Runnable {

    final ChapterPage loader;
    private final ChapterItem item;

    BookFileRetryTask2(ChapterPage basePageLoader, ChapterItem chapterItem) {
        this.loader = basePageLoader;
        this.item = chapterItem;
    }

    @Override
    public final void run() {
        Toast.makeText(loader.activity, ChapterPage.getMessage(loader, R.string.shuji_wenjian_shunhuai_xiazai), 1).show();
        ChapterPage.retryChapter(loader, item);
    }
}
