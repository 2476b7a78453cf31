/*
 * Handles a dialog button press by marking one chapter as not downloaded, resetting its download
 * status through the activity's reader helper, then passing its id to the page's controller.
 */
package com.jaltelio.QDReader.paging;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

final class ChapterResetClickListener implements DialogInterface.OnClickListener {
  ChapterResetClickListener(ChapterPage chapterPage, ChapterItem chapteritem) {
    page = chapterPage;
    chapterItem = chapteritem;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    chapterItem.isDownloaded = 0;
    // The reset call takes a list, so the single chapter is wrapped in one.
    ArrayList arraylist = new ArrayList();
    arraylist.add(chapterItem);
    page.activity.readerHelper.resetDownloadStatus(page.activity.book, arraylist);
    ChapterPage.getController(page).handleMenuResult(chapterItem.chapterId, 0, 0);
  }

  private final ChapterItem chapterItem;
  final ChapterPage page;
}
