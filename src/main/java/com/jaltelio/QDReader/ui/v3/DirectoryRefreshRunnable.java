package com.jaltelio.QDReader.ui.v3;

/**
 * Switches the activity's view pager to its second page, index 1, when run.
 */
final class DirectoryRefreshRunnable implements Runnable
{
	final DirectoryActivity activity;

	DirectoryRefreshRunnable(final DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		DirectoryActivity.getViewPager(this.activity).setCurrentItem(1);
	}
}
