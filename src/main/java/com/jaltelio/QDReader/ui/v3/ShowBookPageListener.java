/*
 * Handles a tab change on the book screen. It recolors the tabs and shows the menu bar only on tab
 * 0. It then loads that tab's content (details, directory or forum), stores currentTab and
 * rebuilds the tab indicator.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

/**
 * 
 * 类 {@code ShowBookPageListener}是一个页面切换事件处理类对象，在通过 {@link ShowBookActivity}
 * 内部的标签栏进行切换时调用它，然后实现相应的事件处理
 * 
 * @see {@link OnTabSelectedListener}
 */
final class ShowBookPageListener implements OnTabSelectedListener {

	/**
	 * 创建一个类{@link ShowBookPageListener}对象
	 * 
	 * @param activity
	 *            参数为{@link ShowBookActivity}类型对象实例
	 */
	ShowBookPageListener(final ShowBookActivity activity) {
		super();
		showBookActivity = activity;
	}

	@Override
	public final void onTabSelected(final int index) {
		showBookActivity.updateTabColors(index);
		if (index == 0) {
			showBookActivity.menuLayout.setVisibility(View.VISIBLE);
			showBookActivity.detailView.loadBook(showBookActivity.bookId);
		} else if (index == 1) {
			showBookActivity.menuLayout.setVisibility(View.GONE);
			showBookActivity.directoryView.loadDirectory();
		} else if (index == 2) {
			showBookActivity.menuLayout.setVisibility(View.GONE);
			showBookActivity.forumView.loadForumPage();
		}
		showBookActivity.currentTab = index;
		// The indicator's segment count depends on bookId. An id below 50000000, such as 49999999,
		// gets three segments; 50000000 or above gets two. currentTab is assigned first because
		// the indicator is positioned from that field rather than from index.
		if (showBookActivity.bookId < 50000000) {
			showBookActivity.tabIndicator = new TabIndicatorView(showBookActivity, ShowBookActivity.getCursorView(showBookActivity), 3, showBookActivity.currentTab);

		} else {
			showBookActivity.tabIndicator = new TabIndicatorView(showBookActivity, ShowBookActivity.getCursorView(showBookActivity), 2, showBookActivity.currentTab);
		}
	}

	private final ShowBookActivity showBookActivity;
}
