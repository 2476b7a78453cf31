/*
 * Runnable that shows a confirmation dialog with the given message. Its positive button gets a
 * ChargeDialogListener carrying the flag, which decides between charging and login.
 */
package com.jaltelio.QDReader.comic.ui;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class ComicBuyConfirmTask implements Runnable {
  final ComicBuyActivity activity;
  private final String message;
  private final boolean flag;

  ComicBuyConfirmTask(final ComicBuyActivity activity, final String message, final boolean flag) {
    this.activity = activity;
    this.message = message;
    this.flag = flag;
  }

  /**
   * Static accessor that ChargeDialogListener uses to reach the buy activity.
   */
  static ComicBuyActivity getActivity(final ComicBuyConfirmTask task) {
    return task.activity;
  }

  @Override
  public final void run() {
    // No dialog is shown once the activity is finishing.
    if (!activity.isFinishing()) {
      CustomAlertDialog dialog = new CustomAlertDialog(activity);
      dialog.setDesc(message);
      dialog.setTitle(ComicBuyActivity.getStringRes(activity, R.string.tishi));
      dialog.setPositiveButton(ComicBuyActivity.getStringRes(activity, R.string.queren), new ChargeDialogListener(this, flag, message));
      dialog.show();
    }
  }
}
