/*
 * Dialog button handler that cancels its dialog. Unlike dismiss, cancel also fires any
 * OnCancelListener registered on that dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final LoginPopupwindowActivity activity;

  DialogCancelListener(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
