/*
 * Builds and shows a CustomAlertDialog on ExtendBagActivity from the strings given at
 * construction, unless the activity is finishing. The positive button finishes the activity
 * through DialogFinishListener, which reads it back with getActivity.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;

final class ShowDialogRunnable implements Runnable {
    final ExtendBagActivity activity;
    private final String negativeText;
    private final String positiveText;
    private final String title;
    private final String message;

    ShowDialogRunnable(ExtendBagActivity activity2, String title, String message, String positiveText, String negativeText) {
        this.activity = activity2;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    static ExtendBagActivity getActivity(ShowDialogRunnable showDialogRunnable) {
        return showDialogRunnable.activity;
    }

    @Override
    public final void run() {
        // Checked at run time, so no dialog is shown on an activity that is already going away.
        if (!this.activity.isFinishing()) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.activity);
            // The title argument fills the dialog's description and message fills its title; a
            // null message, positiveText or negativeText leaves that part out.
            dialog.setDesc(this.title);
            if (this.message != null) {
                dialog.setTitle(this.message);
            }
            if (this.positiveText != null) {
                dialog.setPositiveButton(this.positiveText, new DialogFinishListener(this));
            }
            if (this.negativeText != null) {
                dialog.setNegativeButton(this.negativeText, new DismissDialogListener(this));
            }
            dialog.show();
        }
    }
}
