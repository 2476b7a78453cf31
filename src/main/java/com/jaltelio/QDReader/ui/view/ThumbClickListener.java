/*
 * Handles a tap on a shelf cell. In select mode it toggles the book in the shared selection and
 * updates the count shown by the activity. Otherwise it opens the book, first resolving the stored
 * record or adding the book to the shelf when needed.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;

final class ThumbClickListener implements View.OnClickListener {

	final BookThumbView thumb;

	ThumbClickListener(BookThumbView thumb) {
		this.thumb = thumb;
	}

	@Override
	public void onClick(View v) {
		if (thumb.selection.isSelectMode()) {
			if (thumb.selection.selectedItems.contains(thumb.book)) {
				thumb.selection.selectedItems.remove(thumb.book);
			} else {
				thumb.selection.selectedItems.add(thumb.book);
			}

			// When every shown book is selected, the label for leaving edit mode is shown.
			if (thumb.selection.selectedItems.size() == BookThumbView
					.getHost(thumb).displayList.size()) {
				thumb.selection.showCancelEditLabel();
			}
			thumb.selection.refreshChildren();

			int booksCount = thumb.selection.selectedItems.size();

			thumb.activity.showSelectedCount(booksCount);

		} else {
			// For category -100 the stored record for this id and user replaces the cell's book;
			// with no stored record the detail page is shown instead and nothing opens.
			if (thumb.book.categoryId == -100) {
				BookEntity book = BookDao.getBook(thumb.book
						.positionThree,thumb.activity.app.getQdUserId());
				if (book == null) {
					thumb.selection.showBookDetail(thumb.book);
					return;
				}
				thumb.book = book;
			}

			// A recommended book is added to the shelf, then its stored record gets the cover path
			// if the cover file exists, and the reader opens by id.
			if (thumb.book.isRecommend) {
				thumb.activity.app.pendingCount = 103;
				thumb.activity.addBookToShelf(thumb.book.positionThree,
						thumb.book.bookName, thumb.book.author,
						true, "booksView", thumb.book.fromSource);
				File cover = new File(thumb.activity.app.getDataHelper()
						.getCoverDir()
						+ thumb.book.positionThree
						+ ".jpg");
				// The record is read back from storage after addBookToShelf and is used without a
				// null check when a cover file exists.
				BookEntity book = BookDao.getBook(
						thumb.book.positionThree,thumb.activity.app
								.getQdUserId());
				if (cover.exists()) {
					book.cover = thumb.activity.app.getDataHelper().getCoverDir()
							+ thumb.book.positionThree + ".jpg";
					BookDao.updateBook(book);
				}

				Intent intent = new Intent();
				intent.putExtra("QDBookId", thumb.book.positionThree);
				intent.setClass(thumb.activity,
						TextReadActivity.class);
				thumb.activity.startActivity(intent);
			} else {
				// Books that are not recommended are opened through BookManager.
				BookManager.openBook(thumb.activity, thumb.book,
						false);
			}
		}
	}

}
