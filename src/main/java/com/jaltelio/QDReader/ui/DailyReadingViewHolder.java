/*
 * Holds the text, image and layout views of one daily-reading item together with the
 * DailyReadingActivity it was made for; the constructor sets only the activity, so each view field
 * stays null until assigned.
 */
package com.jaltelio.QDReader.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DailyReadingViewHolder {
    TextView authorView;
    TextView categoryView;
    LinearLayout contentLayout;
    TextView dateView;
    TextView descView;
    LinearLayout footerLayout;
    ImageView coverView;
    TextView infoView;
    TextView ratingView;
    TextView statusView;
    TextView subtitleView;
    TextView tagView;
    TextView timeView;
    TextView titleView;
    TextView addToShelfView;
    TextView discussView;
    final DailyReadingActivity activity;
    public DailyReadingViewHolder(DailyReadingActivity activity2) {
        this.activity = activity2;
    }
}
