/*
 * Sets the bookshelf title to the name of the record at the selected index.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.view.ItemSelectionListener;

import java.util.ArrayList;

/**
 * The shelf pager turned to page i: the title shows that shelf's name.
 */
final class SelectionChangeListener implements ItemSelectionListener {
	final BooksViewActivity activity;

	SelectionChangeListener(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(int i) {
		ArrayList list;
		// Logged-in users index shelfBooks; guests index recentBooks when booksViewScreen is 0 and
		// localShelfBooks otherwise.
		if (activity.isLoggedIn())
			list = activity.shelfBooks;
		else
			list = activity.booksViewScreen == 0 ? activity.recentBooks : activity.localShelfBooks;
		if (list == null || i < 0 || i >= list.size() || activity.titleText == null)
			return;
		Object item = list.get(i);
		// Out-of-range indexes, a missing title view and items that are not VolumeRecords all
		// leave the title unchanged.
		if (item instanceof VolumeRecord)
			activity.titleText.setText(((VolumeRecord) item).name);
	}
}
