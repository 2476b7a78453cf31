/*
 * Dialog button handler that dismisses the dialog and, for the positive button only, reloads the
 * chapter the ChapterPage loader is currently on.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.ChapterPage;

final class BuyChapterClickListener implements DialogInterface.OnClickListener {
  
  final ReadingLayout reader;

  BuyChapterClickListener(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which){
     // A null dialog is skipped so the button check still runs.
     if (dialog != null)
        dialog.dismiss();
     if (which == DialogInterface.BUTTON_POSITIVE){
        // The cast throws ClassCastException if pageLoader is not a ChapterPage.
        ChapterItem currentChapter = ((ChapterPage)reader.pageLoader).getCurrentChapter();
        // With no current chapter a positive click does nothing beyond the dismissal.
        if (currentChapter != null){
           int chapterId = currentChapter.chapterId;
           reader.loadChapter(currentChapter);
        }
     }
  }
}
