/*
 * Editor-action handler that returns true only for a key event with code 66, the Enter key. It
 * returns false for null events and all other keys.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEnterListener implements TextView.OnEditorActionListener {
	final BookShelfManager manager;

	SearchEnterListener(BookShelfManager bookshelfmanager) {
		manager = bookshelfmanager;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int i,
			KeyEvent keyevent) {
		boolean flag = false;
		if (keyevent != null && keyevent.getKeyCode() == 66)
			flag = true;
		return flag;
	}
}
