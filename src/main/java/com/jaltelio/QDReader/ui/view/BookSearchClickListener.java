/*
 * Handles a tap on one search result. It reads the book id and name from the result's JSON, then
 * either hands them back to the calling screen or logs the tap and shows the book's details.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

import org.json.JSONObject;

final class BookSearchClickListener implements View.OnClickListener {
	final BookSearchAdapter owner;
	private final JSONObject bookJson;
	private final int position;

	BookSearchClickListener(BookSearchAdapter baseAdapter, JSONObject bookJson,
			int index) {
		this.owner = baseAdapter;
		this.bookJson = bookJson;
		this.position = index;
	}

	public final void onClick(View v) {
		int bookId = bookJson.optInt("BookId");
		String bookName = bookJson.optString("BookName");
		Intent it = ((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).getIntent();
		// A missing or non-numeric BookId gives 0 from optInt, so the tap does nothing.
		if (bookId > 0) {
			if (((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).clickFrom
					.equals("sendWeibo")) {
				it.putExtra("BookId", String.valueOf(bookId));
				it.putExtra("BookName", bookName);
				BookSearchAdapter.getActivity(owner).setResult(123, it);
				((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).finish();
			} else {
				BookSearchAdapter.getActivity(owner).logCmfuEvent("GoSearch" , "" , String.valueOf(position) , "GetBook" ,  String.valueOf(bookId) , BookSearchAdapter.getActivity(owner).app.imei);
				((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner))
						.showBookDetail(bookId);
			}
		}
	}

}
