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
			// filterType are 0 and filterValue is null.
			if (this.activity.isYuncheng != 0 || this.activity.filterType != 0 || this.activity.filterValue != null)
				return;
		}
		this.activity.resultList.refresh();
	}
}
