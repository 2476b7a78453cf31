package com.jaltelio.QDReader.paging;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

/**
 * Dialog click handler: marks the chapter as not downloaded, stores that, then reloads the chapter
 * from its start.
 */
final class ChapterResetClickListener implements DialogInterface.OnClickListener {

    final ChapterPage page;
    private final ChapterItem item;

    ChapterResetClickListener(ChapterPage page, ChapterItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clearing the flag before update() means the stored entry no longer counts as downloaded
        // when reload runs.
        item.isDownloaded = 0;
        ArrayList<ChapterItem> downloadList = new ArrayList<ChapterItem>();
        downloadList.add(item);
        page.activity.controller.update(page.activity.bookId, downloadList);
        ChapterPage.getController(page).reload(item.chapterId, 0, 0);
    }
}
