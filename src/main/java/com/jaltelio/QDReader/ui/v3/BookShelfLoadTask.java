package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;

/**
 * Reloads the shelf's category list in the background and hands it to the handler with what 0.
 */
final class BookShelfLoadTask implements Runnable {
	final BookShelfManager manager;

	BookShelfLoadTask(BookShelfManager bookShelfManager) {
		this.manager = bookShelfManager;
	}

	@Override
	public final void run() {
		// Categories are initialised before querying so the query reads current data; the list
		// loaded goes to the handler, which puts it in place on the UI thread.
		this.manager.app.initCategories();
		Handler handler = this.manager.handler;
		new Message();
		handler.sendMessage(Message.obtain(this.manager.handler, 0, BookDao.getCategories()));
	}
}
