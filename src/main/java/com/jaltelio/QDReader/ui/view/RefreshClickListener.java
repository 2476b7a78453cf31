/*
 * Handles a tap on the list footer by showing the refreshing text and asking the owning list to
 * load its next page.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class RefreshClickListener implements View.OnClickListener {

	final BookStore_BookList owner;

	RefreshClickListener(BookStore_BookList list) {
		owner = list;
	}

	@Override
	public void onClick(View v) {
		// The footer text is set before the load so the user sees the change at once.
		owner.footerName.setText(owner.activity.getString(R.string.drop_down_to_refresh_list_refreshing_tips));
		owner.loadNextPage();
	}
}
