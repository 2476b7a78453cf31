/*
 * Opens the tapped book from a JSON-backed list and logs the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class BookListItemClickListener implements
		AdapterView.OnItemClickListener {

	final BookStore_BookList bookList;

	BookListItemClickListener(BookStore_BookList bookList) {
		this.bookList = bookList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List headers shift positions, so with one header, position 3 maps to items index 2, and
		// taps on headers give a negative index and do nothing.
		int index = position - bookList.listView.getHeaderViewsCount();
		int bookId = 0;
		if (index >= 0) {
			try {
				JSONObject itemObj = bookList.items.getJSONObject(index);
				bookId = itemObj.getInt("BookId");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// bookId stays 0 when the lookup throws, so nothing opens but the event is still
			// logged with "0".
			if (bookId > 0) {
				bookList.openBook(bookId);
			}

			bookList.activity.logEvent(bookList.sectionUrl,
					bookList.title, String.valueOf(position), "GetBook",
					String.valueOf(bookId), bookList.activity.app.imei);
		}
	}
}
