/*
 * Positive-button handler for the purchase prompt that either opens the charge screen or, when no
 * user is logged in, starts login through the buy activity.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;

final class ChargeDialogListener implements DialogInterface.OnClickListener {
  /**
   * Holds the confirm task, not an activity; the buy activity is reached through
   * ComicBuyConfirmTask.getActivity.
   */
  final ComicBuyConfirmTask activity;
  private final boolean startCharge;
  private final String message;

  ChargeDialogListener(final ComicBuyConfirmTask activity, final boolean startCharge, final String message) {
    this.activity = activity;
    this.startCharge = startCharge;
    this.message = message;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    if (startCharge) {
      final Intent intent = new Intent(ComicBuyConfirmTask.getActivity(activity), ChargeMainActivity.class);
      ComicBuyConfirmTask.getActivity(activity).startActivity(intent);
    } else if (!BaseActivity.isLoggedIn()) {
      ComicBuyConfirmTask.getActivity(activity).login();
    }
  }
}
