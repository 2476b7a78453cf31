/*
 * View holder that caches one share row's text, icon and container views to avoid repeated
 * lookups.
 */
package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ShareItemHolder
{

    ShareItemHolder()
    {
    }

    public TextView actionText;
    public TextView countText;
    public LinearLayout container;
    public TextView timeText;
    public ImageView iconImage;
    public TextView titleText;
    public TextView subtitleText;
}
