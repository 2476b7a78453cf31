/*
 * Holds its activity and calls showGuidePopup03 when run, with no checks of its own, such as
 * whether the activity is finishing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Posted task that shows the third guide popup on the bookshelf.
 */
final class ShowGuidePopup03Runnable implements Runnable
{
	final BooksViewActivity activity;
	ShowGuidePopup03Runnable(BooksViewActivity activity)
	{
		this.activity= activity;
	}

	@Override
	public final void run()
	{
		activity.showGuidePopup03();
	}
}
