package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * ColorPickerDialog's confirm button: hands the picked color to the dialog's listener.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final ColorPickerDialog colorPicker;

    //~ Constructors ///////////////////////////////////////////////////////////

    ConfirmClickListener(final ColorPickerDialog picker) {
        this.colorPicker = picker;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Does not close the dialog itself.
        colorPicker.listener.onColorPicked(colorPicker.color);
    }
}
