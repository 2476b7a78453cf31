/*
 * Handles picks from the book screen's menu. Index 0 reloads the detail view; index 1 opens the
 * book's web page in a browser and logs the visit. Any other index does nothing.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.ApiUrls;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

/**
 * 
 * 类 {@code ShowBookMenuListener}是一个菜单点击响应的处理类对象。当点击{@link ShowBookActivity}
 * 菜单时调用它，然后进行相应的处理
 * 
 * @see {@link IndexSelectListener}
 */
final class ShowBookMenuListener implements IndexSelectListener {

	/**
	 * 创建一个类{@code ShowBookMenuListener}对象
	 * 
	 * @param activity
	 *            类型为{@link ShowBookActivity}的参数对象实例
	 */
	ShowBookMenuListener(final ShowBookActivity activity) {
		super();
		showBookActivity = activity;
	}

	@Override
	public final void onIndexSelected(final int index) {
		switch (index) {
		case 0: // 刷新数据
			showBookActivity.detailView.reloadData();
			break;
		case 1: // 前往网页版阅读
			// The URL is SHOW_BOOK_URL with the numeric bookId appended. For bookId 123 it ends in
			// "123".
			final String url = ApiUrls.SHOW_BOOK_URL + showBookActivity.bookId;
			showBookActivity.openInBrowser(url);
			showBookActivity.logEvent("ShowBook", "", "", "", "GoToWeb", showBookActivity.app.imei);
			break;
		}
	}

	private final ShowBookActivity showBookActivity;
}
