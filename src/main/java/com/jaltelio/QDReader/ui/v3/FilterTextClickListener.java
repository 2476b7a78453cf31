/*
 * Forwards a click on a filter label to the activity's toggleSection; the clicked view must be a
 * TextView or the cast throws.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

final class FilterTextClickListener implements View.OnClickListener
{
	final BigSearchHeaderView_FliterActivity activity;

	FilterTextClickListener(final BigSearchHeaderView_FliterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		this.activity.toggleSection((TextView)v);
	}
}
