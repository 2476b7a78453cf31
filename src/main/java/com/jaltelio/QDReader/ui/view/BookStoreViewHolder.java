/*
 * Holds the views of one book-store category row: title, subtitle, count, a grid of books and a
 * "more" link with its layout. The category adapter fills these views.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;

final class BookStoreViewHolder extends ItemSectionDelegate
{
	BookStoreViewHolder(BookStoreCategoryAdapter owner)
	{
		super(owner);
		this.owner = owner;
	}

	public TextView countView;
	public GridViewForScrollview gridView;
	public RelativeLayout contentLayout;
	public TextView moreView;
	public RelativeLayout moreLayout;
	public TextView subtitleView;
	public TextView titleView;
	final BookStoreCategoryAdapter owner;
}
