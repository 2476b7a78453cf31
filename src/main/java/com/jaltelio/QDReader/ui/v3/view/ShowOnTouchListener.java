/*
 * On any touch, shows the BrowserView's bottom bar if it is gone. It returns false so the touched
 * view still handles the event.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class ShowOnTouchListener implements View.OnTouchListener {
    final BrowserView holder;

    ShowOnTouchListener(BrowserView holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (holder.bottomBar.getVisibility() == View.GONE) {
            holder.bottomBar.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
