package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDCircleProgressBar;

/**
 * Holds references to one row's child views. All fields are public and are assigned from outside
 * this class.
 */
final class BookViewHolder2 {
    public QDCircleProgressBar downloadProgress;
    public ImageView arrowImage;
    public RelativeLayout itemLayout;
    public ImageView coverImage;
    public View divider;
    public TextView nameText;
    public TextView extraText;
    public LinearLayout contentLayout;
    public ImageView shelfIcon;

    public TextView authorText;
    public TextView titleText;
    public TextView countText;
    public TextView progressText;
    public ImageButton moreButton;
    public RelativeLayout rightLayout;
    public CheckBox selectBox;
    public TextView statusText;
    public TextView dateText;
    public TextView updateText;
    public TextView sizeText;
    public TextView categoryText;

    private BookViewHolder2() {
    }

    /**
     * The byte argument is ignored. This constructor only lets other classes in the package reach
     * the private no-argument constructor.
     */
    BookViewHolder2(byte b) {
        this();
    }
}
