/*
 * Plain holder for one recommendation row's child views: BookListAdapter2 fills it once when it
 * inflates a row, stores it as the row's tag, and reads it back on later binds instead of looking
 * the children up again.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookListViewHolder {
    public View bookView;
	public ImageView addBookView;
	public View addShelfView;
	public TextView authorView;
	public TextView wordCountView;
	public TextView categoryView;
	public TextView chapterView;
	public ImageView coverView;
	public LinearLayout bookLayout;
	public TextView extraView;
	public TextView moreView;
	public TextView groupLabel;
	public TextView indexView;
	public ImageView kuaibenIcon;
	public LinearLayout menuLayout;
	public TextView nameView;
	public RelativeLayout recommendTitleLayout;
	public View readButton;
	public TextView titleView;
}
