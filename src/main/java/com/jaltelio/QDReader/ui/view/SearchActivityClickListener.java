/*
 * On click, makes the adapter's activity refresh its search view, then sets the clicked
 * BookResponse's code to 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class SearchActivityClickListener implements View.OnClickListener {

	SearchActivityClickListener(BookSearchAdapter context, BookResponse book) {
		host = context;
		item = book;
	}

	@Override
	public final void onClick(View v) {
		((BookStoreSearchActivity) BookSearchAdapter.getActivity(host)).refreshSearchView();
		item.code = 0;
	}

	final BookSearchAdapter host;
	private final BookResponse item;
}
