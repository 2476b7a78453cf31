/*
 * Confirm-button handler for the error dialog; it finishes the activity of the BuyChapterView that
 * raised the error.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    FinishOnClickListener(ErrorDialogRunnable paramErrorDialogRunnable) {
        this.owner = paramErrorDialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ErrorDialogRunnable.getOwner(this.owner).activity.finish();
    }
}
