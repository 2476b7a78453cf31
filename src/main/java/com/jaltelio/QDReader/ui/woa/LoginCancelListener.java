/*
 * Handles a dialog button press by cancelling that dialog, whichever button index arrives.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class LoginCancelListener
  implements DialogInterface.OnClickListener
{
  final LoginPopupwindowActivity activity;

  LoginCancelListener(LoginPopupwindowActivity paramLoginPopupwindowActivity)
  {
    this.activity = paramLoginPopupwindowActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Unlike dismiss, cancel also runs any cancel listener registered on the dialog before closing
    // it.
    paramDialogInterface.cancel();
  }
}
