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

	/**
	 * Case 1 finishes chapter splitting; case 2 appends one entry with progress percent in arg1.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("智能断章完成");
			directoryActivity.getLoadingLayout().setVisibility(View.GONE);
			directoryActivity.getChapterIndex();
			directoryActivity.callRefreshList();
			directoryActivity.getListView().setSelection(0);
			break;
		case 2:
			directoryActivity.getDirectoryList().add(msg.obj.toString());
			directoryActivity.getListAdapter().notifyDataSetChanged();
			// Scrolls to the newest entry so the list follows progress as items arrive.
			directoryActivity.getListView().setSelection(directoryActivity.getDirectoryList().size() - 1);
			directoryActivity.getListView().setVisibility(View.VISIBLE);
			directoryActivity.getEmptyText().setVisibility(View.GONE);
			// Example: hint "Loading" with arg1 40 shows "Loading 40%".
			directoryActivity.getLoadingView().setText(directoryActivity.getLoadingHint() + " " + msg.arg1 + "%");
			break;
		}
	}
}
