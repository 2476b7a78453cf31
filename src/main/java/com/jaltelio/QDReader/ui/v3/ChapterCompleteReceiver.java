/*
 * Broadcast receiver that updates TextReadActivity when a chapter download finishes. It accepts
 * only the chapter-complete action for the open book, then updates the matching entry in
 * chapterMap and asks readView to load that chapter with the broadcast's success flag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.util.AppLogger;

final class ChapterCompleteReceiver extends BroadcastReceiver
{
  final TextReadActivity activity;

  ChapterCompleteReceiver(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // A missing QDBookId extra defaults to 0, so such a broadcast matches only a book whose
    // positionThree is 0.
    if (("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE".equals(intent.getAction())) && (intent.getIntExtra("QDBookId", 0) == activity.book.positionThree))
    {
      ChapterItem chapter = (ChapterItem)intent.getParcelableExtra("Chapter");
      AppLogger.info("ACTION_CHAPTER_COMPLETE:" + chapter.chapterName);
      // Only chapters already in chapterMap get their download state and cached size copied; the view is
      // told only in that case.
      if ((activity.chapterMap != null) && (activity.chapterMap.containsKey(chapter.chapterId)))
      {
        ChapterItem storedChapter = (ChapterItem)activity.chapterMap.get(chapter.chapterId);
        if ((storedChapter != null) && (chapter != null))
        {
          // The stored item is updated in place, so other holders of the same ChapterItem see the
          // new values.
          storedChapter.expiredTime = chapter.expiredTime;
          storedChapter.isDownloaded = chapter.isDownloaded;
        }
        // The extra key is read with the spelling IsSucess, and a missing extra counts as a failed
        // download.
        boolean success = intent.getBooleanExtra("IsSucess", false);
        activity.readView.loadChapterAt(chapter, success);
      }
      else
      {
        // Chapters not found in chapterMap are only logged and the view is left unchanged.
        AppLogger.info("ACTION_CHAPTER_COMPLETE:" + chapter.chapterName + "，这个章节在字典里没有");
      }
    }
  }
}
