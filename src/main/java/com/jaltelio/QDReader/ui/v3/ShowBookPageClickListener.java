/*
 * Dispatches clicks on the book detail screen by view id: back, the three tab buttons, the more
 * menu and four review actions. The back button hides the forum view's keyboard when that view
 * exists and then finishes. The four review actions share one gate, a login check first and then
 * the bookId limit. Only after both pass do they reload the detail view or open an interaction.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * 类 {@code ShowBookPageClickListener}是一个点击事件处理类。当
 * {@link ShowBookActivity}相应的view被点击时，根据传入的view进行相应的事件处理
 * 
 * @see {@link OnClickListener}
 */
final class ShowBookPageClickListener implements View.OnClickListener {

	/**
	 * 创建一个点击事件处理类对象
	 * 
	 * @param activity
	 *            参数类型为{@link ShowBookActivity}
	 */
	ShowBookPageClickListener(final ShowBookActivity activity) {
		super();
		showBookActivity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Ids are tested one after another, and a view whose id matches none of them does nothing.
		if (v.getId() == R.id.bookstore_back) {
			// The forum view is released before finishing only when it has been created; finishing
			// happens either way.
			if (showBookActivity.forumView != null) {
				showBookActivity.forumView.hideKeyboard();
			}
			showBookActivity.finish();
		} else if (v.getId() == R.id.showbook_description) {
			// The tab selection and the stored viewIndex are updated together so they stay in
			// step; indices 0, 1 and 2 match the description, directory and forum buttons.
			showBookActivity.dragableSpace.selectTab(0);
			showBookActivity.viewIndex = 0;
		} else if (v.getId() == R.id.showbook_directory) {
			showBookActivity.dragableSpace.selectTab(1);
			showBookActivity.viewIndex = 1;
		} else if (v.getId() == R.id.showbook_forum) {
			showBookActivity.dragableSpace.selectTab(2);
			showBookActivity.viewIndex = 2;
		} else if (v.getId() == R.id.v3_book_review_more) {
			// The more menu needs no login, unlike the review actions below.
			showBookActivity.showMoreMenu();
		} else if (v.getId() == R.id.v3_book_review_gengxintixing) {
			// Each of the four review actions follows the same order: login first, then the book
			// id check, then the action.
			if (!ShowBookActivity.isLoggedIn()) {
				// When the user is not logged in, only login is called; the action is not run
				// again here afterwards.
				showBookActivity.login();
			} else {
				// Books with an id above 50000000 get only a hint instead of the action; 50000000
				// itself still takes the normal path.
				if (showBookActivity.bookId > 50000000) {
					showBookActivity.toaster.showHint(showBookActivity, ShowBookActivity.getZanbuHintText(showBookActivity), 0);
				} else {
					// This button reloads the detail view instead of opening an interaction like
					// the other three.
					showBookActivity.detailView.reloadData();
				}
			}
		} else if (v.getId() == R.id.v3_book_review_pinglun) {
			// This and the next two branches use the same gate and differ only in the interaction
			// code they pass.
			if (!ShowBookActivity.isLoggedIn()) {
				showBookActivity.login();
			} else {
				if (showBookActivity.bookId > 50000000) {
					showBookActivity.toaster.showHint(showBookActivity, ShowBookActivity.getZanbuHintText(showBookActivity), 0);
				} else {
					// The action codes "pj", "ds" and "yp" are passed as they stand to the info
					// view.
					showBookActivity.detailView.openInteraction("pj");
				}
			}
		} else if (v.getId() == R.id.v3_book_review_dashang) {
			if (!ShowBookActivity.isLoggedIn()) {
				showBookActivity.login();
			} else {
				if (showBookActivity.bookId > 50000000) {
					showBookActivity.toaster.showHint(showBookActivity, ShowBookActivity.getZanbuHintText(showBookActivity), 0);
				} else {
					showBookActivity.detailView.openInteraction("ds");
				}
			}
		} else if (v.getId() == R.id.v3_book_review_toupiao) {
			if (!ShowBookActivity.isLoggedIn()) {
				showBookActivity.login();
			} else {
				if (showBookActivity.bookId > 50000000) {
					showBookActivity.toaster.showHint(showBookActivity, ShowBookActivity.getZanbuHintText(showBookActivity), 0);
				} else {
					showBookActivity.detailView.openInteraction("yp");
				}
			}
		}
	}

	/**
	 * 一个对应的{@link ShowBookActivity}对象实例，进行点击事件时用于获取相关数据及处理结果
	 * 
	 */
	private final ShowBookActivity showBookActivity;
}
