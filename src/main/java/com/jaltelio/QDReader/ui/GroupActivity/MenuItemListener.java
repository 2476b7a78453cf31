/*
 * Handles index picks from the shelf's more-menu, with each index mapped to one shelf action;
 * indexes without a case, 6 and above, do nothing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

/**
 * The shelf's more-menu, in the order showShelfMenu adds its items: switch between list and
 * cover view, sync the shelf, batch manage, sort, share the shelf, switch between the new and old
 * shelf, and, on channels starting with "C" or equal to "36", dianwo yingyou jinyou, which has no
 * case here.
 */
final class MenuItemListener implements IndexSelectListener {
	final BooksViewActivity activity;

	MenuItemListener(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelected(int index) {
		switch (index) {
		case 0:
			// listType toggles between 1 and 0, and any other value becomes 1. The choice is
			// saved, the old item views are cleared and the shelf is rebuilt.
			activity.listType = activity.listType == 1 ? 0 : 1;
			SettingsStore.putString("SettingListType", String.valueOf(activity.listType));
			activity.bookListView.clearViews();
			activity.refreshBooks();
			break;
		case 1:
			activity.bookListView.syncCurrentPage();
			break;
		case 2:
			// Cases 2 and 4 both call switchScreenMode; only the drawerState set just before it, 0
			// or 1, tells the two modes apart.
			activity.drawerState = 0;
			activity.switchScreenMode();
			break;
		case 3:
			activity.showSortDialog();
			break;
		case 4:
			activity.drawerState = 1;
			activity.switchScreenMode();
			break;
		case 5:
			SettingsStore.putString("SettingNewShelf", activity.app.isNewShelf() ? "0" : "1");
			activity.app.resetNewShelf();
			activity.refreshBooks();
			break;
		}
	}
}
