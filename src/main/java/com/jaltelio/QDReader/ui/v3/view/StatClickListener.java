package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.AppDataCenter;

final class StatClickListener implements View.OnClickListener
{

	StatClickListener(BookListView booklistview)
	{
		super();
		owner = booklistview;
	}

	@Override
	public final void onClick(View view)
	{
		AppDataCenter.statTracker.logStatEvent(owner.pageUrl, BookListView.getBookLoader(owner), BookListView.getLoadingView(owner));
	}

	final BookListView owner;
}
