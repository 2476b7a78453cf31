/*
 * Shows a confirmation dialog on the buy activity with the given description and a confirm button,
 * unless the activity is already finishing. The confirm tap goes to ConfirmDialogClickListener,
 * which receives toCharge to choose between opening the charge screen and requesting buy info
 * again.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class ShowConfirmRunnable implements Runnable {
    final BuyActivity activity;
    private final String desc;
    private final boolean toCharge;

    ShowConfirmRunnable(BuyActivity activity, String desc, boolean toCharge) {
        this.activity = activity;
        this.desc = desc;
        this.toCharge = toCharge;
    }

    @Override
    public final void run() {
        if(!this.activity.isFinishing()) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.activity);
            dialog.setDesc(this.desc);
            dialog.setTitle(BuyActivity.getResStringFor(this.activity, R.string.tishi));
            dialog.setPositiveButton(BuyActivity.getResStringFor(this.activity, R.string.queren), new ConfirmDialogClickListener(this, this.toCharge, this.desc));
            dialog.show();
        }

    }
}
