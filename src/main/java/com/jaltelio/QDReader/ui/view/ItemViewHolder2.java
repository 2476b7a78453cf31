/*
 * Holder of view references for one row of a BookSearchAdapter. The constructor sets only the
 * owner, so every view field starts null and must be assigned by the code that builds the row. All
 * the view fields are public, and none of them is read or written in this class.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder2 {
    public RelativeLayout bookListButton;
    public ImageView bookListIcon;
    public TextView bookNameView;
    public TextView descriptionView;
    public LinearLayout menuLayout;

	ItemViewHolder2(BookSearchAdapter context) {
		owner = context;
	}

	public LinearLayout infoLayout;
	public ProgressBar progressBar;
	public RelativeLayout contentLayout;
	public TextView titleView;
	public TextView authorView;
	public TextView subtitleView;
	public TextView ratingView;
	public TextView wordCountView;
	public TextView statusView;
	public TextView hintView;
	public ImageView coverView;
	public RelativeLayout itemLayout;
	public ImageView badgeView;
	public ImageButton moreButton;
	public TextView summaryView;
	public TextView categoryView;
	public TextView timeView;
	public TextView dateView;
	public CheckBox checkBox;
	public TextView nameView;
	public TextView tagView;
	public ImageView arrowView;
	/**
	 * Adapter that created this holder.
	 */
	final BookSearchAdapter owner;

}
