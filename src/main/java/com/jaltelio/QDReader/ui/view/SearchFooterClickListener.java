/*
 * Handles a tap on a search-result footer by passing its footer_name_txt view to the search
 * activity's dispatchViewClick, then setting the response's code to 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader_C90.R;

final class SearchFooterClickListener
	implements View.OnClickListener
{
	SearchFooterClickListener(BookSearchAdapter adapter, BookResponse response)
	{
		this.owner = adapter;
		this.book = response;
	}

	@Override
	public final void onClick(View view)
	{
		TextView nameText = (TextView)view.findViewById(R.id.footer_name_txt);
		// The adapter's activity must be a BookStoreSearchActivity, or this cast throws
		// ClassCastException.
		BookStoreSearchActivity searchActivity = (BookStoreSearchActivity)BookSearchAdapter.getActivity(this.owner);
		searchActivity.dispatchViewClick(nameText);
		this.book.code = 1;
	}

	final BookSearchAdapter owner;
	private final BookResponse book;
}
