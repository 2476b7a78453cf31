/*
 * Runs on the looper thread that created the view and applies the results of a background load. It
 * creates and attaches the adapter on first use, clears the selection, merges loadedBooks into
 * allBooks, then refreshes the list, the empty view and the refresh animation.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.BookEntity;

import java.util.ArrayList;

final class ListUpdateHandler extends Handler {
	final BookListView outer;

	ListUpdateHandler(BookListView bkLView) {
		this.outer = bkLView;
	}

	@Override
	public final void handleMessage(Message msg) {
		BookListView thiz = this.outer;
		switch (msg.what) {
		case BookListView.UPDATE_DATA_SET:
			if (thiz.adapter == null) {
				thiz.adapter = new BooksListAdapter(thiz, thiz.activity);
				thiz.listView.setAdapter(thiz.adapter);
			}
			thiz.adapter.clearSelection();
			if (thiz.loadedBooks != null) {
				// there are new books coming
				if (thiz.allBooks == null) {
					thiz.allBooks = new ArrayList();
				}
				// add all these new books that are not in the list yet
				if (thiz.loadedBooks.size() > 0) {
					// Books are matched by positionThree. allBooks grows while the loop runs, so
					// repeated entries within loadedBooks are also added only once.
					for (BookEntity BookEntity : (ArrayList<BookEntity>) thiz.loadedBooks) {
						boolean bNeedToAdd = true;
						for (BookEntity orgBook : (ArrayList<BookEntity>) thiz.allBooks) {
							if (orgBook.positionThree == BookEntity.positionThree) {
								bNeedToAdd = false;
							}
						}
						if (bNeedToAdd) {
							thiz.allBooks.add(BookEntity);
						}
					}
				}
			}
			
			// This discards any list set by setBookList and shows the full allBooks again.
			thiz.shownBooks = thiz.allBooks;
			BookListView.notifyDataChanged(thiz);
			thiz.updateEmptyView();
			// This ends the animation started in startLoad.
			thiz.activity.stopRefreshAnimation();
			break;
		}
	}
}
