/*
 * Dialog button handler that only dismisses its dialog. The activity reference it keeps is not
 * used.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;
    
    DismissOnClickListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
