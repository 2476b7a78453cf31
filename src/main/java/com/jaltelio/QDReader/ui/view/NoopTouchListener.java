/*
 * Touch listener that returns false for every event, so touches are not consumed and the view's
 * own touch handling still runs.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
    final NicknameChangeView outer;

    NoopTouchListener(NicknameChangeView nicknamechangeview) {
        super();
        outer = nicknamechangeview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return false;
    }
}
