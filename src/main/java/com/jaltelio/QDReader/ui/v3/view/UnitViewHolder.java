/*
 * Caches the arrow, checkbox and text views of a unit row, kept as the row's tag so recycled rows
 * skip view lookups.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class UnitViewHolder {
    private UnitViewHolder() {
    }

    UnitViewHolder(byte ignored) {
        this();
    }

    public ImageView arrowImage = null;
    public CheckBox checkBox = null;
    public TextView statusText = null;
    public TextView unitInfoText = null;
    public TextView unitNameText = null;
}
