/*
 * On click, shows a confirmation dialog for restarting the app. Its confirm button ends the
 * process through ExitDialogListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class RestartClickListener implements android.view.View.OnClickListener {
   RestartClickListener(MoreActivity activity) {
      this.activity = activity;
   }

   final MoreActivity activity;

   @Override
   public final void onClick(View v) {
      // No dialog is built while the activity is finishing, so nothing is shown over a window that
      // is closing.
      if (!activity.isFinishing()) {
         (new CustomAlertDialog(this.activity)).setTitle(this.activity.getResources().getString(R.string.tishi)).setDesc(this.activity.getResources().getString(R.string.xianzaichongqiruanjianma)).setPositiveButton(com.jaltelio.QDReader.ui.v3.MoreActivity.resolveString(activity, R.string.queren), new ExitDialogListener(this)).show();
      }

   }
}
