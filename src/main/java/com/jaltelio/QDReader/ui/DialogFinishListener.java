/*
 * Positive-button handler for the dialog built by ShowDialogRunnable: it dismisses the dialog
 * first, then finishes the ExtendBagActivity held by that runnable.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DialogFinishListener implements DialogInterface.OnClickListener {
    final ShowDialogRunnable holder;

    DialogFinishListener(ShowDialogRunnable holder2) {
        this.holder = holder2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ShowDialogRunnable.getActivity(this.holder).finish();
    }
}
