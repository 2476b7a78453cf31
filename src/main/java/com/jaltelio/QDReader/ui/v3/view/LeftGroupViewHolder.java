/*
 * Caches one left-list row's label and icon views; kept as the row's tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class LeftGroupViewHolder
{
    public TextView icon;
    public TextView label;

    LeftGroupViewHolder()
    {
        super();
    }
}
