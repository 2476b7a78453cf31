package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.dao.BookDao;

final class HtmlReadFinishRunnable implements Runnable {
	final HtmlReadActivity activity;

	HtmlReadFinishRunnable(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Records the read time before loading state, then posts message 1 to the handler once the book's server runs.
		BookDao.markRead(activity.bookId, System.currentTimeMillis());
		activity.loadBookState();
		if (HtmlReadActivity.initServer(activity))
			activity.uiHandler.sendEmptyMessage(1);
	}
}
