/*
 * Plain holder for a row's text and image views, all public and null until the code that creates
 * it fills them in, plus the owning activity set at construction.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views of one list item so they are looked up once per row rather than on every
 * bind.
 */
final class InterestItemViewHolder
{
    public TextView authorView;
    public ImageView coverView;
    public TextView countView;
    final MaybeInterestedInActivity activity;
    public TextView statusView;
    public TextView timeView;
    public TextView titleView;

    InterestItemViewHolder(MaybeInterestedInActivity maybeinterestedinactivity)
    {
        activity = maybeinterestedinactivity;
    }
}
