/*
 * Runs the loader's result on the handler's thread. Message 1 always hides the loading view, but
 * only arg1 0 reveals and refreshes the list, so on failure the list stays hidden.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DirectoryHandler extends Handler {
	final BookDirectoryView owner;

	DirectoryHandler(BookDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.loadingView.setVisibility(View.GONE);
			if (msg.arg1 == 0) {
				owner.directoryList.setVisibility(View.VISIBLE);
				owner.refreshList();
			}
			break;
		}
	}
}
