package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a label text view and an icon view for one item.
 */
final  class FilterItemHolder {
    public TextView labelView;
    public ImageView iconView;
}
