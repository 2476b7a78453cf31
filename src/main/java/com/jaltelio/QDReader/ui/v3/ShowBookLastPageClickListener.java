/*
 * Routes clicks on the last-page screen by view id. The back button closes the activity, and four
 * tab buttons switch the activity's dragableSpace to tabs 0 through 3 in the order lastpage,
 * forum, recommend, evaluate. Clicks whose id matches no branch are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * 
 * 类 {@code ShowBookLastPageClickListener}是一个点击事件响应类对象，在点击
 * {@link ShowBookLastPageActivity}中相应的view时调用它，根据传入的view来进行相应的点击事件
 * 
 * @see {@link OnClickListener}
 */
final class ShowBookLastPageClickListener implements View.OnClickListener {

	/**
	 * 创建一个类{@code ShowBookLastPageClickListener}对象
	 * 
	 * @param activity
	 *            类型为{@link ShowBookLastPageActivity}的参数对象实例，进行处理时用的对象
	 */
	ShowBookLastPageClickListener(final ShowBookLastPageActivity activity) {
		super();
		showBookLastPageActivity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (v.getId() == R.id.bookstore_back) {
			// forumView may not exist yet, so it is checked for null before the keyboard is
			// hidden. finish() runs in either case, so back always closes the screen.
			if (showBookLastPageActivity.forumView != null) {
				showBookLastPageActivity.forumView.hideKeyboard();
			}
			showBookLastPageActivity.finish();
		} else if (v.getId() == R.id.showbook_lastpage) {
			showBookLastPageActivity.dragableSpace.selectTab(0);
		} else if (v.getId() == R.id.showbook_forum) {
			showBookLastPageActivity.dragableSpace.selectTab(1);
		} else if (v.getId() == R.id.showbook_recommend) {
			showBookLastPageActivity.dragableSpace.selectTab(2);
		} else if (v.getId() == R.id.showbook_evaluate) {
			showBookLastPageActivity.dragableSpace.selectTab(3);
		}
	}

	/**
	 * 一个{@link ShowBookLastPageActivity}对象实例，实现点击事件时需要
	 * 
	 */
	private final ShowBookLastPageActivity showBookLastPageActivity;
}
