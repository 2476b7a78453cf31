/*
 * Applies a loaded page of book-list JSON to the owning BookStore_BookList on the handler's
 * thread. It appends the "Data" entries to the shared items array and redraws the list. An empty
 * page drops the "load more" footer. A failed result only builds the view if there is no adapter
 * yet.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookListHandler extends Handler {

	final BookStore_BookList bookList;

	BookListHandler(BookStore_BookList list) {
		super();
		bookList = list;
	}

	@Override
	public void handleMessage(Message message) {
		// Only message code 1 is acted on; any other code is ignored.
		switch (message.what) {

		case 1:
			if (bookList.footerName != null) {
				bookList.footerName.setText(bookList.activity.getString(R.string.dianji_jiazai_more));
			}
			bookList.data = (JSONObject) message.obj;
			try {
				if (bookList.items == null) {
					bookList.items = new JSONArray();
				}
				// arg1 of 1 while no load is in progress starts a fresh list, dropping earlier
				// pages before the new ones are appended.
				if (message.arg1 == 1 && !bookList.isLoading) {
					bookList.items = new JSONArray();
				}
				if (bookList.data != null && bookList.data.getInt("Result") == 0) {
					JSONArray array = bookList.data.optJSONArray("Data");
					// Only a present, non-empty "Data" array is appended; a missing or empty one
					// falls to the footer branch below.
					if (array != null && (array == null || array.length() != 0)) {
						for (int i = 0; i < array.length(); i++) {
							bookList.items.put(array.optJSONObject(i));
						}
						bookList.updateView();
						// The retry callback runs only when the list was opened from home and a
						// callback is set.
						if (bookList.fromHome && bookList.callback != null) {
							bookList.callback.onRetry();
						}
					} else {
						// An empty page means nothing more to load, so the footer is removed; a
						// failure here is logged and ignored.
						try {
							bookList.listView.removeFooterView(bookList.footerView);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (bookList.bookListAdapter != null) {
							bookList.bookListAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// A non-zero "Result" or missing data still builds the view once, but only
					// when no adapter exists yet.
					if (bookList.bookListAdapter == null) {
						bookList.updateView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
		}
	}
}
