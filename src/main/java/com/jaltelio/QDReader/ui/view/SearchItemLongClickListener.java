/*
 * Maps a long-pressed search row to its BookResponse through the row's position tag, then opens
 * the adapter's book menu for that book with true as the second argument.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookResponse;

final class SearchItemLongClickListener
	implements View.OnLongClickListener
{
	SearchItemLongClickListener(BookSearchAdapter adapter)
	{
		this.owner = adapter;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		// The view tag must be an Integer position in the adapter's book list.
		int position = ((Integer)view.getTag()).intValue();
		BookResponse response = (BookResponse)BookSearchAdapter.getBooks(this.owner).get(position);
		// A null entry at that position opens no menu.
		if (response != null)
		{
			BookEntity book = response.book;
			this.owner.showBookMenu(book, true);
		}
		// Returning false leaves the long click unconsumed, so a normal click may still follow.
		return false;
	}

	final BookSearchAdapter owner;
}
