/*
 * Applies a chapter delivered by message to the comic reader. The message object becomes the
 * activity's current chapter. Brightness is reapplied when the system-brightness value is 0, then
 * the chapter is loaded by its id and the progress bar is hidden.
 */
package com.jaltelio.QDReader.comic.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.util.DisplayHelper;

final class ChapterMessageHandler extends Handler {
  final ComicReaderViewPageActivity activity;

  ChapterMessageHandler(final ComicReaderViewPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    // msg.obj must be a ComicChapter; any other object throws ClassCastException here.
    activity.chapter = (ComicChapter) msg.obj;
    if (ComicReaderViewPageActivity.systemBrightnessOf(activity) == 0) {
      ComicReaderViewPageActivity.brightnessHelperOf(activity).applyBrightness(activity, ComicReaderViewPageActivity.brightnessOf(activity));
      ComicReaderViewPageActivity.brightnessHelperOf(activity).updateWindow(activity.getWindow());
    }
    ComicReaderViewPageActivity.loadChapter(activity, activity.chapter.chapterId);
    ComicReaderViewPageActivity.progressBarOf(activity).setVisibility(View.INVISIBLE);
  }
}
