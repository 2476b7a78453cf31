/*
 * Runnable that shows an alert with the Message field of a server response, on behalf of the
 * buy-chapter view. The confirm button is wired to a ResultDialogListener that receives this task
 * and the same JSON.
 */
package com.jaltelio.QDReader.comic.ui.view;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class MessageDialogTask
  implements Runnable
{
  final BuyChapterView outer;
  private final JSONObject responseJson;

  MessageDialogTask(BuyChapterView paramBuyChapterView, JSONObject paramJSONObject)
  {
    this.outer = paramBuyChapterView;
    this.responseJson = paramJSONObject;
  }

  /**
   * Static accessor for the view that owns this task.
   */
  static BuyChapterView getOuter(MessageDialogTask paramMessageDialogTask)
  {
    return paramMessageDialogTask.outer;
  }

  @Override
  public final void run()
  {
    // The dialog is skipped when the activity is finishing, since a dialog cannot be shown for an
    // activity that is going away.
    if (!this.outer.activity.isFinishing())
    {
      CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.outer.activity);
      localCustomAlertDialog.setDesc(this.responseJson.optString("Message"));
      localCustomAlertDialog.setTitle(BuyChapterView.loadString(this.outer, R.string.tishi));
      localCustomAlertDialog.setPositiveButton(BuyChapterView.loadString(this.outer, R.string.queren), new ResultDialogListener(this, this.responseJson));
      localCustomAlertDialog.show();
    }
  }
}
