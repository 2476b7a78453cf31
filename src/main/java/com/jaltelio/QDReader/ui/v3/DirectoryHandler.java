/*
 * Updates DirectoryActivity's chapter list from background messages, going through the activity's
 * static accessors. Code 1 hides the loading layout, calls getChapterIndex, refreshes the list and
 * scrolls to the top. Code 2 appends one entry from msg.obj, scrolls to it, and shows a percentage
 * from msg.arg1 on the loading view.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.util.Logger;

final class DirectoryHandler extends Handler {

	final DirectoryActivity directoryActivity;

	DirectoryHandler(DirectoryActivity directoryActivity) {
		this.directoryActivity = directoryActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("智能断章完成");
			DirectoryActivity.getLoadingLayout(directoryActivity).setVisibility(View.GONE);
			DirectoryActivity.getChapterIndex(directoryActivity);
			DirectoryActivity.callRefreshList(directoryActivity);
			DirectoryActivity.getListView(directoryActivity).setSelection(0);
			break;
		case 2:
			DirectoryActivity.getDirectoryList(directoryActivity).add(msg.obj.toString());
			DirectoryActivity.getListAdapter(directoryActivity).notifyDataSetChanged();
			// Selecting size() - 1 keeps the entry just appended in view.
			DirectoryActivity.getListView(directoryActivity).setSelection(DirectoryActivity.getDirectoryList(directoryActivity).size() - 1);
			DirectoryActivity.getListView(directoryActivity).setVisibility(View.VISIBLE);
			DirectoryActivity.getEmptyText(directoryActivity).setVisibility(View.GONE);
			// With a loading hint "X" and arg1 45, the text becomes "X 45%".
			DirectoryActivity.getLoadingView(directoryActivity).setLoadingText(DirectoryActivity.getLoadingHint(directoryActivity) + " " + msg.arg1 + "%");
			break;
		}
	}
}
