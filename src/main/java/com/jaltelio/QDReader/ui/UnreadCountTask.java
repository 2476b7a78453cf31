/*
 * Runs the unread-message count in the background and uses the count to show or hide the message
 * dot on the main screen's user-centre tab.
 */
package com.jaltelio.QDReader.ui;

import android.os.AsyncTask;
import android.view.View;

import com.jaltelio.QDReader.message.MsgSenderDao;

/**
 * Counts the signed-in user's unread messages off the main thread and shows the message dot on
 * the user-centre tab while any are unread.
 */
final class UnreadCountTask extends AsyncTask<Integer, Void, Integer> {
	final MainGroupActivity activity;

	UnreadCountTask(MainGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Integer doInBackground(Integer... params) {
		// The execute arguments are ignored; the count is always for the user id the application
		// holds when the task runs.
		return Integer.valueOf(MsgSenderDao.countUnread(activity.app.getQdUserId()));
	}

	@Override
	protected final void onPostExecute(Integer count) {
		// The tab's image may not exist yet when the task finishes, so the result is dropped then.
		if (activity.tab4NoticeMsgImage == null)
			return;
		activity.tab4NoticeMsgImage.setVisibility(count != null && count.intValue() > 0 ? View.VISIBLE : View.GONE);
	}
}
