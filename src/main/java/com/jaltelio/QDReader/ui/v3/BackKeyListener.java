/*
 * Dialog key listener that leaves the reader through readView.exitReader when a read view exists,
 * or otherwise finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final TextReadActivity activity;

  BackKeyListener(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (activity.readView != null)
    {
      activity.readView.exitReader();
    }
    else
    {
      activity.finish();
    }
    // Returning true consumes the event for every key code, so the dialog does no key handling of
    // its own.
    return true;
  }
}
