/*
 * Holds a check box and a text view together with the CustomAlertDialog that owns them; the
 * constructor taking a byte delegates to the private one.
 */
package com.jaltelio.QDReader.ui.widget;

import android.widget.CheckBox;
import android.widget.TextView;

final class CheckBoxViewHolder {
    CheckBox checkBox;
    final CustomAlertDialog owner;
    TextView textView;

    private CheckBoxViewHolder(CustomAlertDialog dialog) {
        owner = dialog;
    }

    CheckBoxViewHolder(CustomAlertDialog dialog, byte b) {
        this(dialog);
    }
}
