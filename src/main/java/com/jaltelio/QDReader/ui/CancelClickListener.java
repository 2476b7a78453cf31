package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that only cancels the dialog it was clicked in; the ColorPickerDialog
 * reference is held but not read here.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final ColorPickerDialog colorPicker;

    //~ Constructors ///////////////////////////////////////////////////////////

    CancelClickListener(final ColorPickerDialog picker) {
        this.colorPicker = picker;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Cancelling, unlike dismissing, also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
