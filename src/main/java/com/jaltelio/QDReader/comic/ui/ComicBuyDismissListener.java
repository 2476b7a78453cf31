/*
 * Dialog button handler whose only effect is dismissing the dialog it was clicked in; a null
 * dialog is ignored.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.DialogInterface;

final class ComicBuyDismissListener implements DialogInterface.OnClickListener {
  final ComicBuyActivity activity;

  ComicBuyDismissListener(final ComicBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    if (dialog != null) dialog.dismiss();
  }
}
