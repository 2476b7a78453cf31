/*
 * On a tab change, shows the chosen page according to the lease setting, highlights its tab and
 * records it as current. It then replaces the page indicator with a new one built for that
 * position and the current page count.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

final class BuyPageListener implements OnTabSelectedListener {
    final BuyActivity activity;

    BuyPageListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int page) {
		BuyActivity.showPageFor(activity, page, activity.leaseEnabled);
		BuyActivity.highlightTabFor(activity, page);
		BuyActivity.setCurrentPage(activity, page);

		TabIndicatorView tabIndicatorView = new TabIndicatorView(
				activity, BuyActivity.getCursorImage(activity),
				activity.dragableSpace.getChildCount(), page);
		BuyActivity.setPageHelper(activity, tabIndicatorView);
	}
}
