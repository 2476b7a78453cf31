/*
 * Handles a tab change on the comic screen. It selects the tab through the activity's static
 * helper and shows the menu bar only on tab 0. It loads book info, chapters or the forum for tabs
 * 0 to 2, stores the index and builds a three-segment tab indicator.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.OnTabSelectedListener;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;

/**
 * 
 * 类 {@code ShowComicTabListener}是一个分页改变事件的处理类对象，当标签栏上页面切换时调用它，并显示对应的三个页面之一
 * 
 * @see {@link OnTabSelectedListener}
 */
final class ShowComicTabListener implements OnTabSelectedListener {

	ShowComicTabListener(final ShowComicActivity activity) {
		super();
		showComicActivity = activity;
	}

	@Override
	public final void onTabSelected(final int index) {
		ShowComicActivity.selectTab(showComicActivity, index);
		if (index == 0) {
			showComicActivity.menuLayout.setVisibility(View.VISIBLE);
			showComicActivity.extraView.loadBookInfo();
		} else if (index == 1) {
			showComicActivity.menuLayout.setVisibility(View.GONE);
			showComicActivity.directory.loadChapters();
		} else if (index == 2) {
			showComicActivity.menuLayout.setVisibility(View.GONE);
			showComicActivity.forumView.loadForumPage();
		}
		// The index is stored before the indicator is rebuilt. An index outside 0 to 2 still
		// reaches these two steps but loads nothing.
		ShowComicActivity.setSelectedIndex(showComicActivity, index);
		showComicActivity.tabCursorHelper = new TabIndicatorView(showComicActivity, ShowComicActivity.getCursorImage(showComicActivity), 3, index);
	}

	/**
	 * 一个进行各种事件处理的{@link ShowComicActivity}对象实例
	 * 
	 */
	private final ShowComicActivity showComicActivity;
}
