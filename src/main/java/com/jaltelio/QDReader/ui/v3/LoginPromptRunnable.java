/*
 * Shows a rent-month alert with the given message. It always adds an acknowledge button backed by
 * ExitConfirmClickListener, and adds a rent-bag button only when isExpired is positive.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class LoginPromptRunnable implements Runnable {
    final RentMonthActivity activity;
    private final String message;
    private final int isExpired;
    
    LoginPromptRunnable(final RentMonthActivity activity, final String message, final int isExpired) {
        super();
        this.activity = activity;
        this.message = message;
        this.isExpired = isExpired;
    }

    /**
     * Lets the button listeners created below reach the activity through this runnable.
     */
    static RentMonthActivity getActivity(final LoginPromptRunnable runnable) {
        return runnable.activity;
    }
    
    @Override
    public final void run() {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!activity.isFinishing()) {
            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(this.activity);
            customAlertDialog.setDesc(this.message);
            if (this.isExpired > 0) {
                customAlertDialog.setPositiveButton(RentMonthActivity.getStringById(activity, R.string.yuezubao_kuorong), new ExtendBagDialogListener(this));
            }
            customAlertDialog.setNegativeButton(RentMonthActivity.getStringById(activity, R.string.wozhidaole), new ExitConfirmClickListener(this));
            customAlertDialog.show();
        }
    }
}
