/*
 * Reacts to the chapter-download broadcast by reloading the chapter list, resuming reading and
 * refreshing the book in the background, then sends a finish broadcast carrying the current page
 * count and the chapter list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.util.Logger;

final class ChapterDownloadReceiver extends BroadcastReceiver {

  final ReadingLayout reader;

  ChapterDownloadReceiver(ReadingLayout readingLayout) {
    reader = readingLayout;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // The intent's action is used without a null check, so intents reaching this receiver must
    // carry one.
    if (intent.getAction().equals("DOWNLOAD_CHAPTER_ACTION")) {
      ReadingLayout.accessActivity(this.reader).loadChapterList();
      // Resuming and the finish broadcast each have their own try, so a failure in resuming is
      // logged and the refresh and broadcast still go ahead.
      try {
        this.reader.resumeReading();
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
      Logger.info("刷新书架完本之后 Position2：" + ReadingLayout.accessActivity(this.reader).book.positionTwo);
      ReadingLayout.accessActivity(this.reader).loadInBackground();
      try {
        int chapterIndex = this.reader.getCurrentPageCount();
        Intent finishIntent = new Intent("DOWNLOAD_CHAPTER_FINISH_ACTION");
        finishIntent.putExtra("ChapterIndex", chapterIndex);
        finishIntent.putParcelableArrayListExtra("Chapters", ReadingLayout.accessActivity(this.reader).chapterList);
        ReadingLayout.accessActivity(this.reader).sendBroadcast(finishIntent);
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
      Logger.info("刷新书架完本之后 Position2：" + ReadingLayout.accessActivity(this.reader).book.positionTwo);
    }
  }
}
