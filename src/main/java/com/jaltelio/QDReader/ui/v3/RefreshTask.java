/*
 * Runnable that calls refresh on the activity's readView when it runs.
 */
package com.jaltelio.QDReader.ui.v3;

final class RefreshTask
  implements Runnable
{
  final TextReadActivity activity;

  RefreshTask(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.readView.refresh();
  }
}
