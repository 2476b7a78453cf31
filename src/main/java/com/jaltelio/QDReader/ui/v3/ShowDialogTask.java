/*
 * Runnable that shows TextReadActivity's managed dialog with id 100 through Activity.showDialog.
 */
package com.jaltelio.QDReader.ui.v3;

final class ShowDialogTask implements Runnable
{
  final TextReadActivity activity;

  ShowDialogTask(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    activity.showDialog(100);
  }
}
