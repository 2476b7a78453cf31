/*
 * Turns a DialogInterface listener into a button click handler for a CustomAlertDialog. It reports
 * the click as button -1 (BUTTON_POSITIVE) on the wrapped dialog, then dismisses that dialog if it
 * is still showing.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener
{
  final CustomAlertDialog dialogWrapper;
  private final DialogInterface.OnClickListener clickListener;
  
  DialogButtonClickListener(CustomAlertDialog customAlertDialog, DialogInterface.OnClickListener onClickListener)
  {
    this.dialogWrapper = customAlertDialog;
    this.clickListener = onClickListener;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A null listener is allowed; the dialog is still dismissed.
    if (clickListener != null) {
      clickListener.onClick(dialogWrapper.dialog, -1);
    }
    if (dialogWrapper.dialog.isShowing()) {
      dialogWrapper.dialog.dismiss();
    }
  }
}
