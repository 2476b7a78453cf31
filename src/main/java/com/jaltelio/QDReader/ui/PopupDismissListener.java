package com.jaltelio.QDReader.ui;

import android.widget.PopupWindow;

/**
 * When the popup closes, clears window flag 2048 on the activity reached through the listener.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ActivityHolder listener;

    PopupDismissListener(ActivityHolder colorchangelistener) {
        listener = colorchangelistener;
    }

    @Override
    public final void onDismiss() {
        ActivityHolder.getActivity(listener).getWindow().clearFlags(2048);
    }
}
