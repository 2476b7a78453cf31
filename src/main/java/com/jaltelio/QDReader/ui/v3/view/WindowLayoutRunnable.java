/*
 * Reads the status bar height from the top of the visible display frame, sets or clears the
 * window's full-screen flag (1024) according to the reader's full-screen setting, resizes the
 * views and runs the refresh task on a new thread.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Rect;

final class WindowLayoutRunnable implements Runnable {
  final ReadingLayout reader;
  
  WindowLayoutRunnable(ReadingLayout readingLayout){
    reader = readingLayout;
  }

  @Override
  public final void run()
  {
    Rect rect = new Rect();
    ReadingLayout.accessActivity(reader).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    ReadingLayout.setStatusBarHeight(reader, rect.top);
    if (ReadingLayout.accessFullScreen(reader) == 1)
      ReadingLayout.accessActivity(reader).getWindow().setFlags(1024, 1024);
    else {
      ReadingLayout.accessActivity(reader).getWindow().clearFlags(1024);
    }
    ReadingLayout.accessUpdateViewSize(reader);
    new Thread(ReadingLayout.accessRefreshRunnable(reader)).start();
  }
}
