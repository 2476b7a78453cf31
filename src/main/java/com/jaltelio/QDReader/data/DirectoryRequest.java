/*
 * Wraps one book's directory: prepare reads chapters, volumes and units from BookDatabase and the
 * shelf entry from BookDao, and the getters hand back what it stored. Before a successful prepare
 * they give an empty array, empty lists and a null book.
 */
package com.jaltelio.QDReader.data;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads one book's chapter directory from its own database: the chapters, their volumes, their
 * units, and the book's shelf entry of the current user.
 */
public final class DirectoryRequest {
	private final BaseApplication app;
	private final int bookId;
	private Object[] chapters = new Object[0];
	private ArrayList volumes = new ArrayList();
	private ArrayList units = new ArrayList();
	private BookEntity book;

	public DirectoryRequest(BaseApplication app, int bookId) {
		this.app = app;
		this.bookId = bookId;
	}

	/**
	 * Loads the directory from chapter index start on, fetching the chapter list from the server
	 * first when the database holds none; false when the book's database can't be opened or holds
	 * no chapter from there.
	 */
	public final boolean prepare(int start) {
		try {
			BookDatabase db = BookDatabase.getInstance(bookId);
			ArrayList all = db.getAllChapters();
			// An empty store triggers one non-forced server fetch, and the store is read again
			// only when that fetch reports 0.
			if (all.size() == 0 && BookManager.loadChapterList(bookId, app, false) == 0) {
				all = db.getAllChapters();
			}
			// This also covers an empty list. Example: with 10 chapters, start 3 keeps indices 3
			// to 9, seven chapters; start 10 returns false.
			if (start >= all.size()) {
				return false;
			}
			chapters = all.subList(start, all.size()).toArray();
			volumes = db.getVolumes();
			units = db.getUnits();
			book = BookDao.getBook(bookId, app.getQdUserId());
			return true;
		} catch (IOException e) {
			// Only an IOException is caught here; other exceptions reach the caller.
			e.printStackTrace();
			return false;
		}
	}

	public final Object[] getChapterArray() {
		return chapters;
	}

	public final ArrayList getVolumes() {
		return volumes;
	}

	public final ArrayList getUnits() {
		return units;
	}

	public final BookEntity getBook() {
		return book;
	}
}
