/*
 * Dialog click listener that maps the chosen item's index to a field name, saves it under
 * SettingSortField and rebuilds the shelf.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;

/**
 * The sort dialog's choice: stores the matching sort field and rebuilds the shelf in that order.
 */
final class SortFieldClickListener implements DialogInterface.OnClickListener {
	final BooksViewActivity activity;
	private final String[] sortFields;

	SortFieldClickListener(BooksViewActivity activity, String[] sortFields) {
		this.activity = activity;
		this.sortFields = sortFields;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes sortFields directly, so the array must list its fields in the same order
		// as the dialog's items.
		activity.sortField = sortFields[which];
		SettingsStore.putString("SettingSortField", activity.sortField);
		dialog.dismiss();
		activity.refreshBooks();
	}
}
