/*
 * Handles a tap on one row of a BookFinishAdapter list by reading the book id at its position from
 * the owner's shownBooks and opening it when the id is positive. A "GetCompleteList" event with
 * the tab key, position and id is logged on every tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;

final class BookClickListener2 implements View.OnClickListener {

	final BookFinishAdapter owner;
	private final int position;

	BookClickListener2(BookFinishAdapter bookFinishAdapter, int position) {
		owner = bookFinishAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int bookId = 0;
		// A failed lookup or cast is printed and leaves bookId at 0, so no book opens but the
		// event is still logged with id 0.
		try {
			bookId = (int) ((BookRecord) BookFinishAdapter.getOwner(owner).shownBooks
					.get(position)).bookId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bookId > 0) {
			BookFinishAdapter.getOwner(owner).openBook(bookId);
		}
		BookFinishAdapter.getOwner(this.owner).activity.logCmfuEvent(
				"GetCompleteList",
				String.valueOf(BookFinishAdapter.getOwner(this.owner).tabKey),
				position + "", "GetBook", bookId + "", BookFinishAdapter.getOwner(this.owner).activity.app.channel);
	}

}
