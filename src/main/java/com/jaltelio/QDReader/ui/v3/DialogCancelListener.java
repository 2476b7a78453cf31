/*
 * Dialog button listener that dismisses the dialog and then either leaves the reader through
 * readView.exitReader or finishes the activity when no read view exists.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final TextReadActivity activity;

  DialogCancelListener(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (activity.readView != null)
    {
      activity.readView.exitReader();
    }
    else
    {
      activity.finish();
    }
  }
}
