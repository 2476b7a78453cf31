/*
 * Deferred action for a chosen shelf record. onSet passes the record to
 * BooksViewActivity.dispatchItemSelected; onCancel does nothing, so a cancelled switch leaves the
 * current shelf showing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.ActionCallback;

/**
 * A shelf switch waiting for the drawer to close: once it has, the chosen shelf is shown.
 */
final class BookCallback implements ActionCallback {
	final BooksViewActivity activity;
	private final VolumeRecord record;

	BookCallback(BooksViewActivity activity, VolumeRecord record) {
		this.activity = activity;
		this.record = record;
	}

	@Override
	public final void onSet() {
		BooksViewActivity.dispatchItemSelected(activity, record);
	}

	@Override
	public final void onCancel() {
	}
}
