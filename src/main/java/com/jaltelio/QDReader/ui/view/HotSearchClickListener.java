/*
 * Runs a search for a tapped hot key. It hides the keyboard, fills the search box with the trimmed
 * text, shows results and searches by that key.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class HotSearchClickListener implements View.OnClickListener {

	HotSearchClickListener(SearchHotView context) {
		host = context;
	}

	@Override
	public final void onClick(View view) {
		TextView tv = (TextView)view;
		String key = tv.getText().toString().trim();
		host.activity.hideKeyboard();
		host.activity.searchEditText.setText(key);
		host.activity.showSearchResults();
		// searchSource is reset before the event below, so that event always logs "null" as the
		// source.
		host.activity.searchSource = "null";
		host.activity.logCmfuEvent("autoSearch", "", "BookStoreHotSearchView", "GoSearch", host.activity.searchSource + "",
				host.activity.keyword);
		host.activity.doSearch(key, "", "");
	}

	final SearchHotView host;

}
