/*
 * Click listener that clears the search history by calling clearHistory on its HotSearchView host.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class SearchHistoryClickListener implements View.OnClickListener {

	SearchHistoryClickListener(HotSearchView context) {
		host = context;
	}

	@Override
	public final void onClick(View view) {
		host.clearHistory();
	}

	final HotSearchView host;

}
