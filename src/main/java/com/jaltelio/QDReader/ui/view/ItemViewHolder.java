/*
 * Holds the single name TextView of a category header row for BookStoreCategoryAdapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class ItemViewHolder extends HeaderSectionDelegate
{
	ItemViewHolder(BookStoreCategoryAdapter owner)
	{
		super(owner);
		this.owner = owner;
	}

	TextView nameText;
	final BookStoreCategoryAdapter owner;
}
