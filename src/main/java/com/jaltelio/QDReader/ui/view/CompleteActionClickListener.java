package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader_C90.R;

final class CompleteActionClickListener implements View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// The clicked view's tag must hold the list index as text; a missing or non-numeric tag
		// throws here.
		final int pos = Integer.valueOf(v.getTag().toString());
		final String authorName = host.shownBooks.get(pos).authorName;
		final int bookId = (int) host.shownBooks.get(pos).bookId;
		final String bookTitle = host.shownBooks.get(pos).bookTitle;
		final BookEntity entity;
		final String bookDesc = host.shownBooks.get(pos).summary;
		entity = BookDao.getBook(bookId, host.activity.app
				.getQdUserId());
		if (v.getId() == R.id.book_list_item_add_shelf) {
			// A book found with categoryId -100 counts as not on the shelf, so it can be added
			// again.
			if (entity != null && entity.categoryId != -100)
				host.activity.toaster.show(host.activity,
						host.activity.getString(R.string.benshu_yicunzai),
						Toast.LENGTH_SHORT);
			else {
				host.activity.app.pendingCount = 201;
				host.activity.addBookToShelf(bookId, bookTitle, authorName,
						true, "RecommendView", bookDesc);
				// The button is disabled and relabelled at once, so a second tap cannot queue a
				// duplicate add.
				v.setEnabled(false);
				((TextView) v).setText(R.string.yijiaru_shujia);
			}
		} else if (v.getId() == R.id.book_list_item_menu_read) {
			// A bookId of zero or less is not opened.
			final boolean isSample = bookId <= 0;
			if (!isSample)
				host.activity.openBook(bookId, "RecommendView");
		}
	}

	CompleteActionClickListener(BookStoreCompleteView host2) {
		this.host = host2;
	}

	final BookStoreCompleteView host;
}
