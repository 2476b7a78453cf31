package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one share row so findViewById runs once per row.
 */
final class ShareItemHolder
{

    ShareItemHolder()
    {
    }

    public TextView actionText;
    public TextView countText;
    public LinearLayout do_container;
    public TextView fav_container;
    public ImageView fentsImage;
    public TextView titleText;
    public TextView wenshuText;
}
