/*
 * On click, builds a URL from the filter activity's current selections, stores it in the launching
 * intent as RequestUrl, returns that intent with result -1 (RESULT_OK) and finishes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

final class ConfirmResultClickListener implements View.OnClickListener
{
	final BigSearchHeaderView_FliterActivity activity;

	ConfirmResultClickListener(final BigSearchHeaderView_FliterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		final String url = BigSearchHeaderView_FliterActivity.buildSelectedFilter(this.activity);
		final Intent intent = this.activity.getIntent();
		intent.putExtra("RequestUrl", url);
		this.activity.setResult(-1, intent);
		this.activity.finish();
	}
}
