/*
 * Runs on the handler's thread after BooksThumbLoadTask posts message 0. It creates and attaches
 * the row adapter on first use, recomputes the layout and merges shelfList into bookList. It then
 * publishes the result as displayList, updates the empty view, refreshes the adapter and stops the
 * activity's refresh animation.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

import java.util.ArrayList;
import java.util.Iterator;

final class BooksThumbHandler extends Handler {
	final BooksThumbView thumbView;

	BooksThumbHandler(BooksThumbView thumbView) {
		super();
		this.thumbView = thumbView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			if (thumbView.adapter == null) {
				thumbView.adapter = new BooksRowAdapter(thumbView);
				thumbView.listView.setAdapter(thumbView.adapter);
			}
			thumbView.adapter.computeLayout();
			if (thumbView.shelfList != null) {
				if (thumbView.bookList == null) {
					thumbView.bookList = new ArrayList();
				}
				// append shelf books that are not yet in the list
				if (thumbView.shelfList.size() > 0) {
					BookEntity book;
					for (Iterator iterator = thumbView.shelfList.iterator(); iterator.hasNext();) {
						book = (BookEntity) iterator.next();
						// A shelf book is appended only if no book already in bookList has the
						// same positionThree. Because appended books join bookList, repeats inside
						// shelfList are dropped too: bookList {5, 7} with shelfList {7, 9, 9} adds
						// just one 9.
						boolean flag = true;
						for (Iterator iterator1 = thumbView.bookList.iterator(); iterator1.hasNext();) {
							BookEntity book1 = (BookEntity) iterator1.next();
							if (book1.positionThree == book.positionThree) {
								flag = false;
							}
						}

						if (flag) {
							thumbView.bookList.add(book);
						}
					}
				}
			}

			// Both fields now share one list object, so pages the scroll listener adds to bookList
			// also reach displayList.
			thumbView.displayList = thumbView.bookList;
			thumbView.updateEmptyView();
			BooksThumbView.refreshAdapter(thumbView);
			((BooksViewActivity) thumbView.activity).stopRefreshAnimation();
			break;
		}
	}
}
