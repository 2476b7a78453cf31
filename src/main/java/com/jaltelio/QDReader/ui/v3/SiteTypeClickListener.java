package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

/**
 * Handles a click on a site-type tab: reads the SiteTypeTag set on the TextView, records its
 * position as selectedPosition, then recolours the tabs and selects the page for its typeId.
 */
final class SiteTypeClickListener implements View.OnClickListener
{
	final BookStore_SiteType_Activity activity;

	SiteTypeClickListener(final BookStore_SiteType_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		final SiteTypeTag tag = (SiteTypeTag)((TextView)v).getTag();
		this.activity.selectedPosition = tag.position;
		final int typeId = tag.typeId;
		BookStore_SiteType_Activity.updateTabColors(this.activity, typeId);
		this.activity.selectPage(typeId);
	}
}
