/*
 * On message 1, redraws the shelf's category list and marks the view dirty when the try-read
 * notice setting is on.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.SettingsStore;

final class NoticeHandler extends Handler {
	final BooksShelfView owner;

	NoticeHandler(BooksShelfView view) {
		this.owner = view;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.getCategoryAdapter(owner) != null)
				owner.getCategoryAdapter(owner).notifyDataSetChanged();

			// The setting defaults to 0, so dirty is set only for a stored 1.
			String notice = SettingsStore.getString( "SettingShowTryReadNotice", "0");
			if (notice != null && notice.equalsIgnoreCase("1"))
				owner.dirty = true;
		}
	}
}
