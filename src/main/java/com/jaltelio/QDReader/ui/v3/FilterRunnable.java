package com.jaltelio.QDReader.ui.v3;

final class FilterRunnable implements Runnable
{
	final FilterActivity activity;
	private final int requestCode;

	FilterRunnable(final FilterActivity activity, final int requestCode)
	{
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void run()
	{
		// 999 refreshes regardless of the current filter state
		if (this.requestCode != 999)
		{
			// Any other request code refreshes only when no filter is set: isYuncheng and
			// channelId are 0 and channelName is null.
			if (this.activity.isYuncheng != 0 || this.activity.channelId != 0 || this.activity.channelName != null)
				return;
		}
		this.activity.filterView.search();
	}
}
