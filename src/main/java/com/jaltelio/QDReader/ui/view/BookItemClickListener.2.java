package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.core.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader_C90.R;

final class BookItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// The clicked view's tag must hold the list index as text; a missing or non-numeric tag
		// throws here.
		final int pos = Integer.valueOf(v.getTag().toString());
		final String imageid = host.recommendList.get(pos).coverPath;
		final int bookId = host.recommendList.get(pos).readPosition;
		final String categoryName = host.recommendList.get(pos).categoryName;
		final BookEntity entity;
		final String bookDesc = host.recommendList.get(pos).summary;
		entity = BookDao.getBookById(bookId, host.activity.appContext
				.getUserId());
		if (v.getId() == R.id.book_list_item_add_shelf) {
			// A book found with categoryId -100 counts as not on the shelf, so it can be added
			// again.
			if (entity != null && entity.categoryId != -100)
				host.activity.toaster.show(host.activity,
						host.activity.getString(R.string.benshu_yicunzai),
						Toast.LENGTH_SHORT);
			else {
				host.activity.appContext.requestCode = 201;
				host.activity.addBookToShelf(bookId, categoryName, imageid,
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

	BookItemClickListener(BookStoreCompleteView host2) {
		this.host = host2;
	}

	final BookStoreCompleteView host;
}
