/*
 * Caches one right-list row's name and check-icon views; kept as the row's tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class RightSubViewHolder
{
    public TextView checkIcon;
    public TextView nameView;

    RightSubViewHolder()
    {
        super();
    }
}
