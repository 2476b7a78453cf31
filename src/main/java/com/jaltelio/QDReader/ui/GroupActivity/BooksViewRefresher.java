package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posted task that shows the third guide popup on the bookshelf.
 */
final class BooksViewRefresher implements Runnable
{
	final BooksViewActivity activity;
	BooksViewRefresher(BooksViewActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public final void run()
	{
		activity.showGuidePopup03();
	}
}
