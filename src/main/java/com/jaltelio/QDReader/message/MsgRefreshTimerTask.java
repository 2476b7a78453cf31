/*
 * Timer task that calls MessagePoller.doPool on its poller each time the timer fires, on the
 * timer's thread.
 */
package com.jaltelio.QDReader.message;

import java.util.TimerTask;

final class MsgRefreshTimerTask extends TimerTask
{
  final MessagePoller outer;

  MsgRefreshTimerTask(MessagePoller paramMessagePoller)
  {
    this.outer = paramMessagePoller;
  }

  public final void run()
  {
    MessagePoller.doPool(this.outer);
  }
}
