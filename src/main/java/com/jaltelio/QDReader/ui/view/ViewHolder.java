/*
 * Groups the child views of one list row, such as covers, titles, author, status, menu and layout
 * containers. It has no behaviour of its own. Every field starts null until the code using the
 * holder assigns it.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    public TextView groupTitleView;
    public RelativeLayout recommendTitle;
	ImageView coverImage;
	RelativeLayout container;
    TextView titleText;
    View separator;
    TextView authorText;
    TextView statusText;
    public TextView authorView;
    public View addShelfView;
    public TextView extraView;
    public ImageView addBookIcon;
    public TextView nameView;
    public View readMenuView;
    public TextView moreView;
    public TextView groupView;
    public TextView chapterView;
    public LinearLayout menuLayout;
    public RelativeLayout titleLayout;
    public TextView groupTitle;
    public TextView wordCountView;
    public ImageView coverView;
    public LinearLayout bookLayout;
    public TextView categoryView;
    public TextView indexView;
    
    ViewHolder() {
    }
}
