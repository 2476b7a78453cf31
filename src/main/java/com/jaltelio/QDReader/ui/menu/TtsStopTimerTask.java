/*
 * Timer task for the reader menu: when it fires it tells the menu's read controller through
 * onTimerFired, if one is still set.
 */
package com.jaltelio.QDReader.ui.menu;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, not the UI thread.
 */
final class TtsStopTimerTask extends TimerTask
{
  final QDReaderMenu menu;

  TtsStopTimerTask(QDReaderMenu paramQDReaderMenu)
  {
    this.menu = paramQDReaderMenu;
  }

  /**
   * The byte argument is ignored; this overload builds the same task as the one-argument
   * constructor.
   */
  TtsStopTimerTask(QDReaderMenu paramQDReaderMenu, byte paramByte)
  {
    this(paramQDReaderMenu);
  }

  public final void run()
  {
    // The controller may already be gone when the timer fires, so it is checked first.
    if (QDReaderMenu.getReadController(this.menu) != null)
      QDReaderMenu.getReadController(this.menu).onTimerFired();
  }
}
