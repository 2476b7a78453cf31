package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the user-center setting guide when a finger lifts from the view.
 */
final class TouchUpListener implements View.OnTouchListener {
    final UserCenterLayout owner;

    TouchUpListener(UserCenterLayout owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                owner.dismissSettingGuide();
                break;
            default:
                break;
        }
        // Returning true consumes every touch event, including down and move, so the view's own
        // click or long-press handling never receives them.
        return true;
    }
}
