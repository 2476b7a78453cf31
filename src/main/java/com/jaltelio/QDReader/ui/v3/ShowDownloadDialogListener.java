/*
 * Dialog button listener that forwards every click, whichever button was pressed, to
 * TextReadActivity.onAddShelfConfirmed together with the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ShowDownloadDialogListener
  implements DialogInterface.OnClickListener
{
  final TextReadActivity activity;

  ShowDownloadDialogListener(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    TextReadActivity.onAddShelfConfirmed(activity, dialog);
  }
}
