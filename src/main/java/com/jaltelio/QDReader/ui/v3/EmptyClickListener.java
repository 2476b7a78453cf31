/*
 * Click listener whose onClick does nothing. It keeps a reference to the More screen activity it
 * was built with.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
   EmptyClickListener(MoreActivity activity) {
      this.activity = activity;
   }

   final MoreActivity activity;

   @Override
   public final void onClick(View v) {
   }
}
