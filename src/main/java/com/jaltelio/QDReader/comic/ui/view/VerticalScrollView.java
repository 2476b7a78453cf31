/*
 * ScrollView that passes touch events to a GestureDetector using a ScrollGestureListener, and that
 * can keep itself scrolled to the bottom after each draw.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private static final String TAG = VerticalScrollView.class.getSimpleName();
    private boolean flingDetected;
    private GestureDetector gestureDetector;
    private boolean scrollToBottom;

    static void setFlingDetected(VerticalScrollView view) {
        view.flingDetected = true;
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this, (byte) 0));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.scrollToBottom) {
            fullScroll(FOCUS_DOWN);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of &&, the detector sees an event only when the ScrollView itself would
        // intercept it, and the event is intercepted only if the detector also consumes it.
        return super.onInterceptTouchEvent(ev) && this.gestureDetector.onTouchEvent(ev);
    }
}
