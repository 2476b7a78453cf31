/*
 * Touch listener for the book list that only looks up the list's adapter and returns false, so the
 * touch always reaches the list's own handling.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class BookListTouchListener
	implements View.OnTouchListener
{
	BookListTouchListener(BookStore_BookList list)
	{
		this.list = list;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (BookStore_BookList.getAdapter(this.list) != null)
			BookStore_BookList.getAdapter(this.list);
		return false;
	}

	final BookStore_BookList list;
}
