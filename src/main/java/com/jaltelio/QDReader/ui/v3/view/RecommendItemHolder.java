/*
 * Plain holder of the widget references for one recommendation row; its fields are public, carry
 * no logic, and are set and read directly by the code that builds the rows.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RecommendItemHolder {
    public TextView nameText;
    public TextView subText;
    public TextView titleText;
    public TextView tagText;
    public TextView extraText;
    public TextView scoreText;
    public LinearLayout contentLayout;
    public View dividerView;

    public TextView pageText;
    public TextView priceText;
    public TextView moreText;

    public RelativeLayout titleLayout;
    public ImageView arrowImage;
    public LinearLayout bottomLayout;
    public View lineView;
    public ImageView huiImage;

    public TextView numberText;
    public ImageView addBookImage;
}
