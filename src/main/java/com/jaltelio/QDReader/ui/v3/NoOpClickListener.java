/*
 * Dialog button handler whose click does nothing. The dialog's own default handling is left
 * unchanged.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;
    
    NoOpClickListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
