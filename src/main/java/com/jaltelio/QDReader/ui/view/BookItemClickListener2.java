/*
 * Opens the tapped book from the owner view's shownBooks list, and always logs the tap with the
 * tab key, position and book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookRecord;

final class BookItemClickListener2 implements
		android.widget.AdapterView.OnItemClickListener {
	final BookStoreCompleteView owner;

	BookItemClickListener2(BookStoreCompleteView view) {
		this.owner = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		int bookId = 0;
		try {
			// Positions are two ahead of shownBooks indices, so position 2 reads index 0; a failed
			// lookup leaves bookId at 0, which skips the open.
			bookId = (int) ((BookRecord) owner.shownBooks.get(position - 2)).bookId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bookId > 0) {
			owner.openBook(bookId);
		}
		owner.activity.logCmfuEvent("GetCompleteList", String.valueOf(owner.tabKey), String.valueOf(position), "GetBook", String.valueOf(bookId), owner.activity.app.imei);
	}
}
