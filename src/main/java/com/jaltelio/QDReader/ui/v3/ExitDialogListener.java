/*
 * Dialog button listener that ends the whole process through System.exit(0) for whichever button
 * it is attached to.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
   ExitDialogListener(RestartClickListener parent) {
      this.parent = parent;
   }

   final RestartClickListener parent;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      System.exit(0);
   }
}
