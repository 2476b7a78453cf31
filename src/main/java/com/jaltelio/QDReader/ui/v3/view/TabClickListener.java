package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * A tab of the channel's book list: its view's tag is the tab id; the click makes it the
 * channel's current tab and loads that tab's page again.
 */
final class TabClickListener implements View.OnClickListener {
	final BookListView owner;

	TabClickListener(BookListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.currentTabId = ((Integer) view.getTag()).intValue();
		owner.bookArray = null;
		owner.loadData();
	}
}
