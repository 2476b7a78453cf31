/*
 * Handles the two buttons of a recommended book's menu. The view's tag selects a record in
 * host.recommendBooks, and BookDao is checked for that book under the current user. Then either
 * the book is added to the shelf and the button is marked done, or the book is opened for reading.
 * The record's fields are passed on as follows: coverPath as the author, categoryName as the book
 * name, description as the extra info.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader_C90.R;

final class RecommendMenuClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	RecommendMenuClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		// The tag must be a numeric string; a null tag throws NullPointerException.
		int i = Integer.valueOf(paramView.getTag().toString()).intValue();
		// The tag indexes recommendBooks. An out-of-range tag throws before any branch runs.
		String author = ((BookRecord)host.recommendBooks.get(i)).coverPath;
		// readPosition serves as the book id for the query, the shelf add and the read action.
		int bookId = ((BookRecord)host.recommendBooks.get(i)).readPosition;
		String bookName = ((BookRecord)host.recommendBooks.get(i)).categoryName;
		String extraInfo = ((BookRecord)host.recommendBooks.get(i)).description;
		// The shelf lookup runs for both buttons, including read, where its result goes unused.
		BookEntity localBookEntity = BookDao.getBook(bookId, host.activity.app.getQdUserId());
		if (paramView.getId() == R.id.book_list_item_add_shelf)
		{
			// The menu is dismissed before either outcome, whether the toast shows or the book is
			// added.
			host.dismissMenu();
			// the book is already on the shelf
			if ((localBookEntity != null) && (localBookEntity.categoryId != -100))
			{
				// The toast duration argument is 0.
				host.activity.toaster.show(host.activity, host.activity.getString(R.string.benshu_yicunzai), 0);
			}
			else
			{
				// This branch runs when no entity exists for this user or its categoryId is -100.
				// pageId is set to 241 before the add call.
				host.activity.app.pendingCount = 241;
				BookStoreActivity activity = host.activity;
				int pageId = host.activity.app.pendingCount;
				activity.addBookToShelf(bookId, bookName, author, true, "RecommendView", extraInfo);
				// Disabling the button blocks a second add from repeated taps. The label then
				// shows the added state.
				paramView.setEnabled(false);
				((TextView)paramView).setText(R.string.yijiaru_shujia);
			}
		}
		else if ((paramView.getId() == R.id.book_list_item_menu_read) && (bookId > 0))
		{
			// Reading needs a positive id. Views with any other id do nothing.
			host.activity.openBook(bookId, "RecommendView");
			// Dismissed only after openBook; a view with any other id leaves the menu open.
			host.dismissMenu();
		}
	}
}
