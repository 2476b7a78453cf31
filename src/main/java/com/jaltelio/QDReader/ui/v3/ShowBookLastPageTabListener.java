/*
 * Handles a tab change on the last-page screen. It recolors the tabs, loads the content for the
 * chosen tab, stores the index in currentTab and replaces the activity's cursor helper with a new
 * TabIndicatorView. An index outside 0 to 3 still updates the colors, currentTab and the
 * indicator, but loads nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

/**
 * 
 * 类 {@code ShowBookLastPageTabListener}是一个页面切换时的事件处理类，当标签子页面切换时，该类实现它的
 * <i>onTabSelected</i> 相应事件
 * 
 * @see {@link OnTabSelectedListener}
 */
final class ShowBookLastPageTabListener implements OnTabSelectedListener {

	/**
	 * 创建一个类{@link ShowBookLastPageTabListener}对象
	 * 
	 * @param activity
	 *            参数类型为{@link ShowBookLastPageActivity}
	 */
	ShowBookLastPageTabListener(final ShowBookLastPageActivity activity) {
		super();
		showBookLastPageActivity = activity;
	}

	@Override
	public final void onTabSelected(final int index) {
		showBookLastPageActivity.updateTabColors(index);
		if (index == 0) {
			showBookLastPageActivity.bookPageView.loadBook(showBookLastPageActivity.bookId);
		} else if (index == 1) {
			showBookLastPageActivity.forumView.loadForumPage();
		} else if (index == 2) {
			showBookLastPageActivity.recommendView.showRecommend();
		} else if (index == 3) {
			showBookLastPageActivity.evaluateView.showEvaluate();
		}
		showBookLastPageActivity.currentTab = index;
		// The indicator is built with four segments, one per tab. For index 2 it sits on the third
		// of the four.
		ShowBookLastPageActivity.setTabCursorHelper(showBookLastPageActivity, new TabIndicatorView(showBookLastPageActivity,
				ShowBookLastPageActivity.getCursorImage(showBookLastPageActivity), 4, index));
	}

	/**
	 * 一个{@link ShowBookLastPageActivity}对象实例，实现对应事件处理时的帮助对象
	 * 
	 */
	private final ShowBookLastPageActivity showBookLastPageActivity;
}
