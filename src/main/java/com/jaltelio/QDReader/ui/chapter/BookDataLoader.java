package com.jaltelio.QDReader.ui.chapter;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

/**
 * The bookshelf's book data besides the database: the shelf page last shown
 * ("SettingBooksViewPosition") and the recommended books the reader took off the shelf (their
 * ids in "SettingRecommendRemoved", which loadRecommendBooks skips).
 */
public final class BookDataLoader {
	final BooksViewActivity activity;
	final VolumeRecord shelf;
	private boolean closed;

	public BookDataLoader(BooksViewActivity activity, VolumeRecord shelf) {
		this.activity = activity;
		this.shelf = shelf;
	}

	public final int getCurrentPosition() {
		try {
			return Integer.parseInt(SettingsStore.getString("SettingBooksViewPosition", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public final void removeBook(int bookId) {
		if (closed)
			return;
		String removed = SettingsStore.getString("SettingRecommendRemoved", "");
		String id = String.valueOf(bookId);
		for (String s : removed.split(","))
			if (s.equals(id))
				return;
		SettingsStore.putString("SettingRecommendRemoved", removed.length() == 0 ? id : removed + "," + id);
	}

	public final void close() {
		closed = true;
	}
}
