/*
 * Dispatches clicks on the comic screen by view id. Back finishes the activity, three tab buttons
 * select tabs 0 to 2, and the more button opens the share dialog. Four interaction buttons act
 * only for a logged-in user and send anyone else to login. Unmatched ids are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * 
 * 类 {@code ShowComicClickListener}是一个点击事件处理类对象。当点击分页上的view时调用,处理结果会刷新分页，然后显示新的界面内容
 * 
 * @see {@link OnClickListener}
 */
final class ShowComicClickListener implements View.OnClickListener {

	ShowComicClickListener(final ShowComicActivity activity) {
		super();
		showComicActivity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (v.getId() == R.id.bookstore_back) {
			showComicActivity.finish();
		} else if (v.getId() == R.id.showbook_description) {
			showComicActivity.dragableSpace.selectTab(0);
		} else if (v.getId() == R.id.showbook_directory) {
			showComicActivity.dragableSpace.selectTab(1);
		} else if (v.getId() == R.id.showbook_forum) {
			showComicActivity.dragableSpace.selectTab(2);
		} else if (v.getId() == R.id.v3_book_review_more) {
			showComicActivity.showShareDialog();
		} else if (v.getId() == R.id.v3_book_review_gengxintixing) { // 更新提醒
			if (!ShowComicActivity.isLoggedIn()) {
				showComicActivity.login();
			} else {
				// The test is strictly greater than. bookId 50000001 shows the unsupported hint,
				// while 50000000 still loads book info.
				if (showComicActivity.bookId > 50000000) {
					showComicActivity.toaster.showHint(showComicActivity, ShowComicActivity.getUnsupportedMessage(showComicActivity), 0);
				} else {
					showComicActivity.extraView.loadBookInfo();
				}
			}
		} else if (v.getId() == R.id.v3_book_review_pinglun) { // 评论
			if (!ShowComicActivity.isLoggedIn()) {
				showComicActivity.login();
			} else {
				// Each interaction button passes its own short code to openInteractionPage. The
				// login guard is repeated in every branch, so any new button needs the same check.
				showComicActivity.extraView.openInteractionPage("pj");
			}
		} else if (v.getId() == R.id.v3_book_review_dashang) { // 打赏
			if (!ShowComicActivity.isLoggedIn()) {
				showComicActivity.login();
			} else {
				showComicActivity.extraView.openInteractionPage("ds");
			}
		} else if (v.getId() == R.id.v3_book_review_toupiao) { // 投票
			if (!ShowComicActivity.isLoggedIn()) {
				showComicActivity.login();
			} else {
				showComicActivity.extraView.openInteractionPage("yp");
			}
		}
	}

	private final ShowComicActivity showComicActivity;
}
