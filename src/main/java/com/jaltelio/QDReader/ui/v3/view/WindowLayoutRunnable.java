package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Rect;

/**
 * Reads the visible frame, sets fullscreen to match the screen state and relayouts, then runs the
 * refresh task on a new thread.
 */
final class WindowLayoutRunnable implements Runnable {
  final ReadingLayout reader;
  
  WindowLayoutRunnable(ReadingLayout readingLayout){
    reader = readingLayout;
  }

  @Override
  public final void run()
  {
    Rect rect = new Rect();
    reader.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    reader.setOrientation(rect.top);
    if (reader.getScreenState() == 1)
      reader.getActivity().getWindow().setFlags(1024, 1024);
    else {
      reader.getActivity().getWindow().clearFlags(1024);
    }
    reader.adjustLayout();
    new Thread(reader.getRefreshTask()).start();
  }
}
