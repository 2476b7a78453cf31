/*
 * Holds references to the child views of one shelf category row, as public fields with no
 * behavior.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fields are filled and read by the code that builds the rows. Any field not looked up stays null.
 */
final class ShelfCategoryViewHolder {
    public ImageView huiIcon;
    public LinearLayout lastLayout;
    public TextView unitSaleCount;
	public ImageView badgeImage;
	public TextView categoryName;
	public TextView categoryCount;
	public ImageView coverImage;
	public View separatorView;
	public LinearLayout headerLayout;
	public TextView subtitleView;
	public LinearLayout itemContainer;
	public TextView countBadge;
	public TextView statusView;
	public ImageView iconImage;
	public TextView authorView;
	public TextView titleView;
	public TextView rightLabel;
	public View divider;
	public TextView timeView;
}
