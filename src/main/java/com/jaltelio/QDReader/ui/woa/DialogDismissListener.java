/*
 * Dialog button handler that dismisses its dialog. Dismiss closes it without firing an
 * OnCancelListener; only dismiss listeners run.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final LoginPopupwindowActivity activity;

  DialogDismissListener(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
