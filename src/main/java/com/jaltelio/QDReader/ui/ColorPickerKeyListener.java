package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * ColorPickerDialog's key listener: the back key tells the dialog's listener the pick was cancelled.
 */
final class ColorPickerKeyListener implements DialogInterface.OnKeyListener {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final ColorPickerDialog adImageCallback;

    //~ Constructors ///////////////////////////////////////////////////////////

    ColorPickerKeyListener(final ColorPickerDialog image) {
        this.adImageCallback = image;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final boolean onKey(DialogInterface dialog,
            int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            adImageCallback.listener.onCancel();
        }
        return false;
    }
}
