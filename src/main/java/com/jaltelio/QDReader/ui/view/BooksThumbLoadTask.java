/*
 * Does the background half of a reload, started on a new thread by startSync. It resets paging to
 * page 0, fetches recommended books into shelfList for group -1, then posts message 0 so the
 * handler updates the views.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

final class BooksThumbLoadTask implements Runnable {
	final BooksThumbView thumbView;

	BooksThumbLoadTask(BooksThumbView thumbView) {
		super();
		this.thumbView = thumbView;
	}

	@Override
	public final void run() {
		BooksThumbView.reloadData(thumbView);
		if (thumbView.group.id == -1) {
			thumbView.shelfList = ((BooksViewActivity) thumbView.activity).loadRecommendBooks();
		}
		thumbView.handler.sendEmptyMessage(0);
	}
}
