/*
 * Looks the activity up through LoginPromptRunnable's static accessor at click time, so the
 * balance sent is the one held when the button is pressed. The which argument is not checked, so
 * this listener opens the same screen from any button.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Positive dialog button: opens ExtendMonthBagActivity, passing the activity's current balance as
 * the "Balance" extra.
 */
final class ExtendBagDialogListener implements DialogInterface.OnClickListener {
    final LoginPromptRunnable parent;
    
    ExtendBagDialogListener(final LoginPromptRunnable parent) {
        super();
        this.parent = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Intent intent = new Intent(LoginPromptRunnable.getActivity(parent), ExtendMonthBagActivity.class);
        intent.putExtra("Balance", LoginPromptRunnable.getActivity(parent).balance);
        LoginPromptRunnable.getActivity(parent).startActivity(intent);
    }
}
