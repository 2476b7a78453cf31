package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches row subviews so an adapter can reuse a row without looking them up again.
 */
public final class BookStoreItemHolder {
    public TextView titleText;
    public TextView authorText;
    public TextView descText;
    public TextView labelText;

    public TextView statusText;
    public TextView countText;
    public TextView timeText;

    public TextView rankText;
    public TextView actionText;
    public ImageView huiImage;
    public LinearLayout lastLayout;

    public LinearLayout rankLayout;
    public ImageView rankImage;
    public ImageView coverImage;
    public View footerView;
    public View divider;
}
