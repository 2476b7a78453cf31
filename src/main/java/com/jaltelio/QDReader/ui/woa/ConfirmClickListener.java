/*
 * Confirm-button handler created by a ValidateCodeDialogListener. It reopens the activity's SMS
 * code dialog with the text captured at construction.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final ValidateCodeDialogListener owner;
  private final String text;

  ConfirmClickListener(ValidateCodeDialogListener paramValidateCodeDialogListener, String paramString)
  {
    this.owner = paramValidateCodeDialogListener;
    this.text = paramString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.showSmsCodeDialog(this.text);
  }
}
