package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for one book-rank row's views. It has no logic, and every field starts null until
 * assigned.
 */
final  class BookRankViewHolder {
    public TextView titleView;
    public ImageView coverView;
    public TextView statusView;
    public TextView descView;
    public TextView countView;
    public ImageView arrowView;
    public TextView timeView;
    public TextView moreView;
    public TextView authorView;
    public RelativeLayout contentLayout;
    public LinearLayout bottomLayout;
}
