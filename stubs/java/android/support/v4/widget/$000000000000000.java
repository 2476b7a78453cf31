/*
 * Stand-in for the Android support library's ViewDragHelper.Callback (android.support.v4.widget),
 * which the served support-v4 r7 jar does not have, under the obfuscated name the app's code
 * extends. Method names are those the code overrides: tryCaptureView, onViewDragStateChanged,
 * onViewCaptured, onViewPositionChanged, onViewReleased, getViewHorizontalDragRange,
 * clampViewPositionHorizontal, onEdgeDragStarted; ViewDragHelper calls them.
 */
package android.support.v4.widget;

import android.view.View;

public abstract class $000000000000000 {

    /** tryCaptureView: whether the view under the pointer may be dragged. */
    public abstract boolean $OOOOOOOOOOOOOOOO(View child);

    /** onViewDragStateChanged: ViewDragHelper.STATE_IDLE, STATE_DRAGGING or STATE_SETTLING. */
    public void $OOOOOOOOOOOOOOOO(int state) {
    }

    /** onViewCaptured. */
    public void $OOOOOOOOOOOOO(View capturedChild) {
    }

    /** onViewPositionChanged: the captured view's new left edge. */
    public void $OOOOOOOOOOOOOOOO(View changedView, int left) {
    }

    /** onViewReleased: the horizontal velocity in px/s at release. */
    public void $OOOOOOOOOOOOOOOO(View releasedChild, float xvel) {
    }

    /** getViewHorizontalDragRange. */
    public int $$OOOOOOOOOOOO(View child) {
        return 0;
    }

    /** clampViewPositionHorizontal. */
    public int $OOOOOOOOOOOOO(View child, int left) {
        return 0;
    }

    /** onEdgeDragStarted. */
    public void $OOOOOOOOOOOOOOOO(int edgeFlags, int pointerId) {
    }
}
