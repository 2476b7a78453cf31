package com.jaltelio.QDReader.message;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MsgListActivity activity;

  DismissDialogListener(MsgListActivity paramMsgListActivity)
  {
    this.activity = paramMsgListActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Null is checked before dismissing because the dialog may be absent.
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
  }
}
