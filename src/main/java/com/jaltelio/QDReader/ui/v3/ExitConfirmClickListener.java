/*
 * Handles the negative button of the rent prompt. When the activity was opened with request code
 * 107, it returns the stored response as a JSON string under the "mzt" extra and finishes.
 * Otherwise it only closes the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final LoginPromptRunnable parent;
    
    ExitConfirmClickListener(final LoginPromptRunnable parent) {
        super();
        this.parent = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, int n) {
        if (LoginPromptRunnable.getActivity(parent).requestCode == 107) {
            // bagJson must be non-null here or toString throws; the intent built from it is
            // passed to setResult.
            final String bagJsonString = LoginPromptRunnable.getActivity(parent).bagJson.toString();
            final Intent intent = new Intent();
            intent.putExtra("mzt", bagJsonString);
            dialogInterface.dismiss();
            // -1 is Activity.RESULT_OK, so the caller sees a successful result carrying the
            // intent.
            LoginPromptRunnable.getActivity(parent).setResult(-1, intent);
            LoginPromptRunnable.getActivity(parent).finish();
        }
        else {
            dialogInterface.dismiss();
        }
    }
}
