/*
 * Caches the checkbox, icon and two text views of one file-list row, so FileListAdapter can rebind
 * a recycled row without repeated findViewById calls.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {

    // Instance field
    CheckBox checkBox;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;

    private FileViewHolder() {
        super();
    }

    /**
     * The byte argument is ignored; it only makes the private constructor reachable from the
     * package.
     */
    FileViewHolder(byte byte0) {
        this();
    }
}
