/*
 * Starts the chapter purchase screen: it packs the book id, this chapter's id and the loader's
 * current chapter index into an intent and opens BuyActivity for a result with request code 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.ActionCallback2;
import com.jaltelio.QDReader.ui.BuyActivity;

final class BuyChapterAction implements ActionCallback2 {
  
  final ReadingLayout reader;
  private final ChapterItem chapter;

  BuyChapterAction(ReadingLayout readingLayout, ChapterItem chapterItem){
     this.reader = readingLayout;
     this.chapter = chapterItem;
  }

  @Override
  public final void onAction()
  {
     Intent intent = new Intent();
     intent.putExtra("QDBookId", ReadingLayout.accessBook(reader).bookId);
     intent.putExtra("ChapterId", this.chapter.chapterId);
     // Reads pageLoader directly, so it must be set before onAction runs.
     intent.putExtra("ChapterIndex", reader.pageLoader.getChapterIndex());
     intent.setClass(ReadingLayout.accessActivity(reader), BuyActivity.class);
     ReadingLayout.accessActivity(reader).startActivityForResult(intent, 2);
  }
}
