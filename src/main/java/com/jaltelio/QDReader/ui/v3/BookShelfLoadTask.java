package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;

import java.util.ArrayList;

/**
 * Reloads the shelf's category list in the background and then notifies the handler with what 0.
 */
final class BookShelfLoadTask implements Runnable {
	final BookShelfManager manager;

	BookShelfLoadTask(BookShelfManager bookShelfManager) {
		this.manager = bookShelfManager;
	}

	@Override
	public final void run() {
		// The existing list is cleared in place so holders of the same reference see the new
		// contents.
		if (this.manager.categoryList != null) {
			this.manager.categoryList.clear();
		} else {
			this.manager.categoryList = new ArrayList<>();
		}
		ArrayList list = this.manager.categoryList;
		// Categories are initialised before querying so the query reads current data.
		this.manager.app.initCategories();
		list.addAll(BookDao.getCategories());
		Handler handler = this.manager.handler;
		new Message();
		handler.sendMessage(Message.obtain(this.manager.handler, 0));
	}
}
