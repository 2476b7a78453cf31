/*
 * Switches the owning DirectoryView to its content state or its network-error state based on a
 * message's arg1. It runs on the thread whose Looper it was created with.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the directory's load result from BookChapterManager.loadChapters (arg1 0 loaded, -1
 * failed) back on the screen's thread.
 */
final class DirectoryLoadHandler extends Handler {
	final DirectoryView owner;

	DirectoryLoadHandler(DirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			DirectoryView.showContent(owner);
			owner.refreshAdapter();
		} else {
			// Any arg1 other than 0 lands here, not only -1.
			DirectoryView.showNetworkErrorFor(owner);
		}
	}
}
