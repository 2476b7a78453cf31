package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

import java.util.ArrayList;

final class RefreshBookListTask implements Runnable {
	final BooksShelfView owner;

	RefreshBookListTask(BooksShelfView view) {
		this.owner = view;
	}

	/**
	 * Recounts every shelf item's chapters, then signals the owner's handler so the adapter
	 * refreshes; message 1 is what NoticeHandler reacts to.
	 */
	public final void run() {
		for (VolumeRecord rec : (ArrayList<VolumeRecord>) owner.shelfItems) {
			rec.chapterCount = BookDao.countBooksInCategory(rec, rec.version);
			// The entry with id -1, whose page lists the recommended books, also adds their count.
			if (rec.id == -1)
				rec.chapterCount += BooksViewActivity.getRecommendCount();
		}
		owner.handler.sendEmptyMessage(1);
	}
}
