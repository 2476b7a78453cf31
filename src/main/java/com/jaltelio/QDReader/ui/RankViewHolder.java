/*
 * Holds the cover image and title views for one entry of BookStore_PaiHang_Activity, along with
 * that activity; construction goes through the package-visible overload below.
 */
package com.jaltelio.QDReader.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {
    public ImageView coverView;
    public TextView titleView;
    final BookStore_PaiHang_Activity activity;

    private RankViewHolder(BookStore_PaiHang_Activity activity2) {
        this.activity = activity2;
    }

    // Package-visible entry point to the private constructor.
    RankViewHolder(BookStore_PaiHang_Activity activity2, byte b) {
        this(activity2);
    }
}
