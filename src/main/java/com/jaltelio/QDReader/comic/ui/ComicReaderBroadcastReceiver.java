/*
 * Receiver that acts only on the show-comic action: it takes the book id and chapter from the
 * intent, registers the chapter in ChapterManager's map by chapterId and posts it to the
 * activity's handler.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.jaltelio.QDReader.comic.download.ChapterManager;

final class ComicReaderBroadcastReceiver extends BroadcastReceiver {
  final ComicReaderViewPageActivity activity;

  private ComicReaderBroadcastReceiver(final ComicReaderViewPageActivity activity) {
    this.activity = activity;
  }

  ComicReaderBroadcastReceiver(final ComicReaderViewPageActivity activity, final byte unused) {
    this(activity);
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if (intent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.ACTION_SHOW_COMIC")) {
      // Without a QDBookId extra, the book id falls back to 2738884.
      activity.bookId = intent.getIntExtra("QDBookId", 2738884);
      activity.chapter = intent.getParcelableExtra("Chapter");
      ChapterManager.getInstance().getChapters().put(activity.chapter.chapterId, activity.chapter);
      // Message.obtain reuses a pooled message, and the chapter travels in obj so the handler can
      // apply it on its own thread.
      Message msg = Message.obtain();
      msg.obj = activity.chapter;
      activity.handler.sendMessage(msg);
    }
  }
}
