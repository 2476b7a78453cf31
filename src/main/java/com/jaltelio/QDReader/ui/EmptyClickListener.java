/*
 * Does nothing when a dialog button is clicked, and keeps the BitmapHelper it was built with as
 * owner.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
    final BitmapHelper owner;
    EmptyClickListener(BitmapHelper adimagecallback) {
        super();
        owner = adimagecallback;
    }

    /**
     * The body is empty, so a click runs no code here.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
