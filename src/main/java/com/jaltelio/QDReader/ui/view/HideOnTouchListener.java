/*
 * Hides the emoji grid whenever the attached view is touched.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
    final BookForumView owner;

    HideOnTouchListener(BookForumView view) {
        owner = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        BookForumView.getEmojiGrid(owner).setVisibility(8);
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
