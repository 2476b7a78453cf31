/*
 * Reacts to a tab switch in the search view. It selects the tab, refreshes the history panel for
 * tab 0 or loads hot keys for tab 1, and updates the cursor index. It then replaces the tab
 * indicator for the new position.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class TabPageChangeListener implements OnTabSelectedListener {
	@Override
	public final void onTabSelected(final int pos) {
		host.selectTab(pos);
		if (pos == 0)
			host.historyPanel.refresh();
		else if (pos == 1)
			host.hotKeyPanel.load();
		BookStoreSearchView.setCursorIndex(host, pos);
		// A new indicator is built on each selection rather than updating the existing one.
		host.tabIndicator = new TabIndicatorView(host.activity,
				BookStoreSearchView.getCursorView(host),
				2, pos);
	}

	TabPageChangeListener(final BookStoreSearchView host) {
		this.host = host;
	}

	final BookStoreSearchView host;
}
