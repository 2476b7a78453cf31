/*
 * Handles a tap on one book search result. It picks the next step from the book's id, whether a
 * local copy exists for the current user, and where the search was opened from. Depending on
 * those, it opens the book directly, returns the book to the calling screen, collapses an open row
 * menu, or adds the local book to the shelf and opens the reader.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.util.Iterator;

final class SearchResultClickListener implements View.OnClickListener {

	final BookSearchAdapter owner;

	SearchResultClickListener(BookSearchAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row's tag must hold its Integer list position; any other tag makes this unboxing
		// cast fail.
		int position = (Integer) v.getTag();
		BookEntity entity = BookSearchAdapter.getBooks(owner).get(position).book;
		// The local copy is looked up by the book's positionThree and the current user id, and is
		// null when the user has none.
		BookEntity localBook = BookDao.getBook(entity.positionThree, BookSearchAdapter.getActivity(owner).app.getQdUserId());
		// A positionThree of 0 goes straight to BookManager.openBook with the search entity,
		// ignoring any local copy.
		if (entity.positionThree == 0) {
			BookManager.openBook(BookSearchAdapter.getActivity(owner), entity, false);
		} else if (localBook == null) {
			((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).openBook(entity);
		} else if (((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).clickFrom.equals("sendWeibo")) {
			// For the "sendWeibo" caller, the chosen book's id and name are put on the launching
			// intent and returned with result code 123 before the activity closes.
			Intent intent = ((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).getIntent();
			intent.putExtra("BookId", String.valueOf(localBook.positionThree));
			intent.putExtra("BookName", localBook.bookName);
			((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).setResult(123, intent);
			((BookStoreSearchActivity) BookSearchAdapter.getActivity(owner)).finish();
		} else {
			// Tapping the row whose menu is already open finds that row's holder in the
			// progress-view map, closes it, clears selectedIndex to -1 and stops there.
			if (position == owner.selectedIndex) {
				Iterator iterator = BookSearchAdapter.getProgressViews(owner).keySet().iterator();
				while (iterator.hasNext()) {
					ItemViewHolder2 viewHolder2 = (ItemViewHolder2) iterator.next();
					if (BookSearchAdapter.getProgressViews(owner).get(viewHolder2) == position) {
						owner.selectedIndex = -1;
						SlideAnimationHelper.animateLayout(viewHolder2.menuLayout, true);
						BookSearchAdapter.hideOtherMenus(owner);
						BookSearchAdapter.showButton(viewHolder2);
						return;
					}
				}
			}
			// A local book whose status is not -1 is added to the shelf, and then the reader opens
			// on its QDBookId.
			if ((localBook.status != -1)) {
				BookSearchAdapter.getActivity(owner).app.pendingCount = 103;
				BookSearchAdapter.getActivity(owner).addBookToShelf(localBook.positionThree, localBook.bookName,
						localBook.author, true, "booksView", localBook.cover);
				// The cover path is the cover directory plus the book id plus ".jpg".
				File file = new File(BookSearchAdapter.getActivity(owner).app.getDataHelper().getCoverDir() + localBook.positionThree
						+ ".jpg");
				// The book is read again after addBookToShelf, so the cover update is applied to
				// the stored record.
				BookEntity localcover1 = BookDao.getBook(localBook.positionThree, BookSearchAdapter.getActivity(owner).app.getQdUserId());
				if (file.exists()) {
					localcover1.cover = BookSearchAdapter.getActivity(owner).app.getDataHelper().getCoverDir() + localBook.positionThree
							+ ".jpg";
					BookDao.updateBook(localcover1);
				}
				Intent intent = new Intent();
				intent.putExtra("QDBookId", localBook.positionThree);
				intent.setClass(BookSearchAdapter.getActivity(owner), TextReadActivity.class);
				BookSearchAdapter.getActivity(owner).startActivity(intent);
			} else {
				// A status of -1 skips the shelf step and opens the local copy through
				// BookManager.
				BookManager.openBook(BookSearchAdapter.getActivity(owner), localBook, false);
			}
		}
	}
}
