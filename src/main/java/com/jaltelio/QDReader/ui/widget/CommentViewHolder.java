package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for a comment row's views; fields start null.
 */
final  class CommentViewHolder {
    public TextView nameView;
    public ImageView coverView;
    public TextView dateView;
    public TextView priceView;
    public TextView countView;
    public TextView moreView;
}
