/*
 * Sends chapters of a book to the shared ChapterDownloadQueue, one at a time or as a list.
 * resetDownloadStatus first marks the chapters as not downloaded both in memory and in the book's
 * database, then queues them. The helper keeps a context and a ReaderCallback that release()
 * clears; the queue methods use neither, so they depend only on the queue singleton.
 */
package com.jaltelio.QDReader.ui.chapter;

import android.content.Context;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterDownloadQueue;

import java.util.ArrayList;

/**
 * The text reader's chapter fetcher: chapters that are not on the device are queued on the
 * download queue, which saves them to the cache and broadcasts ACTION_CHAPTER_COMPLETE for each.
 */
public final class ReaderHelper {
	private Context context;
	private ReaderCallback callback;

	public ReaderHelper(Context context, ReaderCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public final void queueChapter(int bookId, ChapterItem chapter) {
		// A one-item list lets single chapters go through the same queue call as batches.
		ArrayList items = new ArrayList();
		items.add(chapter);
		queueItems(bookId, items);
	}

	public final void queueItems(int bookId, ArrayList items) {
		ChapterDownloadQueue.getInstance().queueItems(bookId, items);
	}

	/** Marks the chapters as not downloaded in the book's database and fetches them again. */
	public final void resetDownloadStatus(BookEntity book, ArrayList items) {
		try {
			// book.positionThree is used both to open the book's database and, below, as the book
			// id for the queue.
			BookDatabase db = BookDatabase.getInstance(book.positionThree);
			for (int i = 0; i < items.size(); i++) {
				ChapterItem item = (ChapterItem) items.get(i);
				item.isDownloaded = 0;
				// The in-memory flag and the stored state are both set to 0 so the list and the
				// database agree.
				db.resetDownloadState(item.chapterId, 0);
			}
		} catch (Exception e) {
			// If the database fails part-way, the chapters after the failure keep their old flags,
			// yet all items are still queued below.
			e.printStackTrace();
		}
		queueItems(book.positionThree, items);
	}

	/** The reader is closing: nothing more is queued for it. */
	public final void release() {
		// Drops both references so this helper no longer holds the closing reader.
		callback = null;
		context = null;
	}
}
