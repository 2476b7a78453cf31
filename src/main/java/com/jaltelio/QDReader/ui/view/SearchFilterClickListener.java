/*
 * Opens the search filter screen on click. The current search results are passed as a JSON string
 * extra only when they exist.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.BigSearchHeaderView_FliterActivity;

final class SearchFilterClickListener implements View.OnClickListener {

	final BookStoreSearchSortView sortView;

	SearchFilterClickListener(BookStoreSearchSortView sortView) {
		this.sortView = sortView;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(sortView.activity,
			BigSearchHeaderView_FliterActivity.class);
		if (sortView.activity.getSearchResults() != null) {
			intent.putExtra("BigSearchFilterJson",
				sortView.activity.getSearchResults().toString());
		}
		// Request code 1 marks this result when the filter screen returns to the activity.
		sortView.activity.startActivityForResult(intent, 1);
	}
}
