/*
 * Tells a color picker's listener that the pick was cancelled when the back key is released.
 */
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
    final ColorPickerDialog colorPicker;

    //~ Constructors ///////////////////////////////////////////////////////////

    ColorPickerKeyListener(final ColorPickerDialog picker) {
        this.colorPicker = picker;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final boolean onKey(DialogInterface dialog,
            int keyCode, KeyEvent event) {
        // Only ACTION_UP is matched, so one press calls onCancel once and not on both its down and
        // up events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            colorPicker.listener.onCancel();
        }
        // Returning false leaves the key unconsumed, so the dialog still handles back and closes
        // itself as usual.
        return false;
    }
}
