/*
 * Loads the bookshelf books visible to the current user into the owning
 * BookStoreSearchResultView's searchResults. It holds the application-wide lock while querying.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.BaseApplication;

final class LoadBooksRunnable implements Runnable {

	final BookStoreSearchResultView owner;

	LoadBooksRunnable(BookStoreSearchResultView resultView) {
		owner = resultView;
	}

	@Override
	public void run() {
		synchronized (BaseApplication.lock) {
			// The filter keeps 'qd' books belonging to the current user plus every book whose Type
			// is not 'qd'.
			owner.searchResults = BookDao.queryBooksByUser("(QDUserId = " + BaseApplication.getInstance().getQdUserId()
					+ " and Type = 'qd') or (Type <> 'qd')", -1L);
			if ((owner.searchResults == null) || (owner.searchResults.size() <= 0))
				return;
		}
	}
}
