/*
 * Fetches the chapter titles and sends the array to the activity's UI handler as message 6, so the
 * handler's thread consumes them.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

final class HtmlReadTextRunnable implements Runnable {
	final HtmlReadActivity activity;

	HtmlReadTextRunnable(HtmlReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String[] titles = HtmlReadActivity.getChapterTitles(activity);
		Message msg = new Message();
		msg.what = 6;
		msg.obj = titles;
		activity.uiHandler.sendMessage(msg);
	}
}
