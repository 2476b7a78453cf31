/*
 * When a popup window is dismissed, clears window flag 2048 on the activity that ReaderMenuHelper
 * returns for the stored listener.
 */
package com.jaltelio.QDReader.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ReaderMenuHelper listener;

    PopupDismissListener(ReaderMenuHelper colorchangelistener) {
        listener = colorchangelistener;
    }

    @Override
    public final void onDismiss() {
        ReaderMenuHelper.getActivity(listener).getWindow().clearFlags(2048);
    }
}
