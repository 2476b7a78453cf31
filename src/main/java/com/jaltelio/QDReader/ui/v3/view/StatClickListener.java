/*
 * Reloads the owning BookListView's page URL through HttpHelper on click, reusing that view's
 * loader and loading view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.dao.HttpHelper;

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
		HttpHelper.load(owner.pageUrl, BookListView.getBookLoader(owner), BookListView.getLoadingView(owner));
	}

	final BookListView owner;
}
