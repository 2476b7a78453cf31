/*
 * Touch listener that holds one popup. Every touch event dismisses the popup and is reported as
 * consumed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Touch interceptor of the praise help popup: any touch closes it.
 */
final class PopupHideTouchListener implements View.OnTouchListener {
    final ReadingLayout reader;
    private final PopupWindow popup;

    PopupHideTouchListener(ReadingLayout reader, PopupWindow popup) {
        this.reader = reader;
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Dismiss runs on any action, including the first down event, so a single touch closes the
        // popup.
        popup.dismiss();
        return true;
    }
}
