/*
 * Applies the sort option stored in the clicked view's tag. It saves the option's value as the
 * activity's search source, reruns the search with the current keyword and selected value, then
 * refreshes the tab selection.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class SortTabClickListener implements View.OnClickListener {

	final BookStoreSearchSortView sortView;

	SortTabClickListener(BookStoreSearchSortView sortView) {
		this.sortView = sortView;
	}

	@Override
	public final void onClick(View view) {
		SortOption sortOption = (SortOption) view.getTag();
		sortView.activity.searchSource = sortOption.value;
		sortView.activity.doSearch(sortView.activity.keyword,
			sortView.activity.searchSource, sortView.selectedValue);
		sortView.refreshSelection();
	}
}
