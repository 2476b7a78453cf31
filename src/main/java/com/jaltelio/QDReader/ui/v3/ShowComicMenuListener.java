/*
 * Handles menu picks on the comic screen. Only index 1 acts, logging a "ShowBook"/"GoToWeb" event
 * with the app's imei; every other index is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

/**
 * 
 * 类 {@code ShowComicMenuListener}是一个菜单点击事件处理类，点击菜单时使用该类对象实例，然后实现相应的点击事件的处理
 * 
 * @see {@link IndexSelectListener}
 */
final class ShowComicMenuListener implements IndexSelectListener {

	ShowComicMenuListener(final ShowComicActivity activity) {
		super();
		showComicActivity = activity;
	}

	@Override
	public final void onIndexSelected(final int index) {
		switch (index) {
		case 1:
			// Unlike the book menu, no page is opened here; the event is only recorded.
			showComicActivity.logEvent("ShowBook", "", "", "", "GoToWeb", showComicActivity.app.imei);
			break;
		}
	}

	/**
	 * 针对整个{@link ShowComicActivity}的对象实例，方便通过它来进行各种操作
	 * 
	 */
	private final ShowComicActivity showComicActivity;
}
