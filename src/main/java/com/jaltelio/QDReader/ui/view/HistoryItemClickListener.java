/*
 * Runs a search for a tapped history entry. It hides the keyboard, fills the search box with the
 * trimmed text, logs an event, shows results, resets searchSource and searches by that key.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class HistoryItemClickListener implements View.OnClickListener {

	HistoryItemClickListener(HotSearchView context) {
		host = context;
	}
	
	@Override
	public final void onClick(View view) {
		TextView tv = (TextView)view;
		host.activity.hideKeyboard();
		String key = tv.getText().toString().trim();
		host.activity.searchEditText.setText(key);
		// Logged before searchSource is reset, so the event carries the previous source.
		host.activity.logCmfuEvent("autoSearch", "", "BookStoreHistoryView", "GoSearch", host.activity.searchSource + "",
				host.activity.keyword);
		host.activity.showSearchResults();
		host.activity.searchSource = "null";
		host.activity.doSearch(key, "", "");
	}

	final HotSearchView host;

}
