package com.jaltelio.QDReader.ui.v3.view;

import android.widget.PopupWindow;

/**
 * The reader screen's praise popup: while it is up, a touch on the page only takes it down
 * (ReadingLayout.onTouch).
 */
public final class TextReadHelper {
	PopupWindow praisePopup;

	public final boolean isPraiseShowing() {
		return praisePopup != null && praisePopup.isShowing();
	}

	public final void dismissPraise() {
		if (praisePopup != null) {
			praisePopup.dismiss();
			praisePopup = null;
		}
	}
}
