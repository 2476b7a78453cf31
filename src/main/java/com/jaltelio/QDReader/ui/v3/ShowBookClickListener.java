/*
 * Opens ShowBookActivity for one book: the id fixed at construction is sent as the QDBookId extra
 * each time the view is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

final class ShowBookClickListener implements View.OnClickListener {
	ShowBookClickListener(FansHomeActivity activity, int id) {
		this.activity = activity;
		bookId = id;
	}

	final FansHomeActivity activity;
	private final int bookId;

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ShowBookActivity.class);
		i.putExtra("QDBookId", bookId);
		activity.startActivity(i);

	}
}
