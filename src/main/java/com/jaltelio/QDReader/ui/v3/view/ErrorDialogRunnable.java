/*
 * Shows an alert with the given message over the owner's activity. Its only confirm button
 * finishes the activity through FinishOnClickListener.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class ErrorDialogRunnable implements Runnable {
    final BuyChapterView owner;
    private final String message;

    ErrorDialogRunnable(BuyChapterView paramBuyChapterView, String paramString) {
        this.owner = paramBuyChapterView;
        this.message = paramString;
    }

    /**
     * Static accessor that FinishOnClickListener uses to reach the owner's activity.
     */
    static BuyChapterView getOwner(ErrorDialogRunnable me) {
        return me.owner;
    }

    @Override
    public final void run() {
        // No dialog is shown once the activity is finishing.
        if (!this.owner.activity.isFinishing()) {
            CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.owner.activity);
            localCustomAlertDialog.setDesc(this.message);
            localCustomAlertDialog.setTitle(BuyChapterView.getString(this.owner, R.string.tishi));
            localCustomAlertDialog.setPositiveButton(BuyChapterView.getString(this.owner, R.string.queren), new FinishOnClickListener(this));
            localCustomAlertDialog.show();
        }
    }
}
