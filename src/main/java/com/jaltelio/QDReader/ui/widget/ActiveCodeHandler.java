/*
 * Applies the outcome of an active-code exchange to the owning CustomActiveCodeMgrDialog on this
 * handler's thread. It dismisses the loading dialog and shows a short toast if no JSON arrived.
 * Otherwise it copies the reply's message and JSON into the dialog's fields and sets its status
 * before asking it to redraw.
 */
package com.jaltelio.QDReader.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ActiveCodeHandler
  extends Handler
{
  final CustomActiveCodeMgrDialog dialog;
  
  ActiveCodeHandler(CustomActiveCodeMgrDialog customActiveCodeMgrDialog)
  {
    this.dialog = customActiveCodeMgrDialog;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Only what == 0 is handled; any other message code is silently ignored.
    case 0:
      if ((CustomActiveCodeMgrDialog.getLoadingDialog(this.dialog) != null) && (CustomActiveCodeMgrDialog.getLoadingDialog(this.dialog).isShowing())) {
        CustomActiveCodeMgrDialog.getLoadingDialog(this.dialog).dismiss();
      }
      JSONObject json = (JSONObject)message.obj;
      if (json == null)
      {
        Toast.makeText(this.dialog, CustomActiveCodeMgrDialog.getLoadFailedText(this.dialog), 0).show();
        return;
      }
      // optInt yields 0 when "Result" is absent or not numeric, so a reply lacking that key takes
      // the success branch.
      int resultCode = json.optInt("Result");
      dialog.exceptionMessage = json.optString("Message");
      dialog.result = json;
      if (resultCode == 0)
      {
        dialog.hasResult = true;
        dialog.success = true;
        dialog.dialogStatus = 2;
        CustomActiveCodeMgrDialog.refreshState(this.dialog);
        return;
      }
      dialog.hasResult = true;
      dialog.success = false;
      // A failure keeps the dialog in the code-entry state (1), where updateView then shows
      // exceptionMessage.
      dialog.dialogStatus = 1;
      CustomActiveCodeMgrDialog.refreshState(this.dialog);
      return;
    default:
      return;
    }
  }
}
