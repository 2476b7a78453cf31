/*
 * Runnable that makes the activity's readView jump to the chapter position captured when the task
 * was built.
 */
package com.jaltelio.QDReader.ui.v3;

final class PageLoadTask
  implements Runnable
{
  final TextReadActivity activity;
  private final int position;

  PageLoadTask(TextReadActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void run()
  {
    activity.readView.jumpToChapter(this.position);
  }
}
