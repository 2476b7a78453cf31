/*
 * Stand-in for the Android support library's ViewDragHelper and its Callback
 * (android.support.v4.widget), which the served support-v4 r7 jar does not have (the library
 * serves them only as AARs): drags one child of a ViewGroup horizontally with the pointer and
 * settles it at a given position with a Scroller. Callback's methods are those the app's code
 * overrides, with the parameters it uses; ViewDragHelper calls them.
 */
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public abstract static class Callback {

        /** Whether the view under the pointer may be dragged. */
        public abstract boolean tryCaptureView(View child);

        /** The new state: ViewDragHelper.STATE_IDLE, STATE_DRAGGING or STATE_SETTLING. */
        public void onViewDragStateChanged(int state) {
        }

        public void onViewCaptured(View capturedChild) {
        }

        /** The captured view's new left edge. */
        public void onViewPositionChanged(View changedView, int left) {
        }

        /** The horizontal velocity in px/s at release. */
        public void onViewReleased(View releasedChild, float xvel) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left) {
            return 0;
        }

        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }
    }

    private final ViewGroup parent;
    private final Callback callback;
    private final Scroller scroller;
    private final int touchSlop;
    private int state = STATE_IDLE;
    private View captured;
    private VelocityTracker velocity;
    private float downX, downY, lastX;
    private int activePointerId = -1;

    private ViewDragHelper(ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new Scroller(parent.getContext());
        this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
    }

    public static ViewDragHelper create(ViewGroup parent, Callback callback) {
        return new ViewDragHelper(parent, callback);
    }

    public int getViewDragState() {
        return state;
    }

    /** Starts dragging child with the given pointer. */
    public void captureChildView(View child, int pointerId) {
        // The support library's captureChildView throws IllegalArgumentException when the child's
        // parent is not the helper's parent; this stub takes any view.
        captured = child;
        activePointerId = pointerId;
        callback.onViewCaptured(child);
        setState(STATE_DRAGGING);
    }

    /** Animates the captured view to (left, top). */
    public boolean settleCapturedViewAt(int left, int top) {
        // The support library throws IllegalStateException when settleCapturedViewAt is called
        // outside Callback.onViewReleased; this stub settles at any time.
        return settle(captured, left, top);
    }

    public boolean smoothSlideViewTo(View child, int left, int top) {
        captured = child;
        activePointerId = -1;
        return settle(child, left, top);
    }

    private boolean settle(View child, int left, int top) {
        if (child == null) return false;
        int dx = left - child.getLeft();
        int dy = top - child.getTop();
        scroller.abortAnimation();
        if (dx == 0 && dy == 0) {
            setState(STATE_IDLE);
            return false;
        }
        // The duration is min(600, 4·|dx| + 100) ms, so a dx of 50 gives 300 ms. The support
        // library derives the duration from the drag range and the release velocity instead.
        scroller.startScroll(child.getLeft(), child.getTop(), dx, dy, Math.min(600, 4 * Math.abs(dx) + 100));
        setState(STATE_SETTLING);
        return true;
    }

    /** Moves the settling view one animation step; true while more steps remain. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (state != STATE_SETTLING) return false;
        // deferCallbacks is ignored, and only the x offset is applied, so a settle that changes
        // top leaves the top as it was. The support library moves both axes and, when callbacks
        // are deferred, posts the change to idle.
        boolean more = scroller.computeScrollOffset();
        moveTo(scroller.getCurrX());
        if (!more) setState(STATE_IDLE);
        return state == STATE_SETTLING;
    }

    public void abort() {
        scroller.abortAnimation();
        if (state == STATE_SETTLING && captured != null) moveTo(scroller.getFinalX());
        setState(STATE_IDLE);
    }

    public void cancel() {
        activePointerId = -1;
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                if (state == STATE_SETTLING) {
                    View child = findChild((int) downX, (int) downY);
                    if (child == captured) tryCapture(child);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    tryCapture(findChild((int) downX, (int) downY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }
        return state == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                tryCapture(findChild((int) downX, (int) downY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_DRAGGING) {
                    if (Math.abs(ev.getX() - downX) > touchSlop) tryCapture(findChild((int) downX, (int) downY));
                }
                if (state == STATE_DRAGGING && captured != null) {
                    int target = captured.getLeft() + (int) (ev.getX() - lastX);
                    moveTo(callback.clampViewPositionHorizontal(captured, target));
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_DRAGGING) release();
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel this stub reports the tracked velocity, where the support library
                // releases with zero velocity.
                if (state == STATE_DRAGGING) release();
                cancel();
                break;
        }
    }

    private void release() {
        float xvel = 0;
        if (velocity != null) {
            velocity.computeCurrentVelocity(1000);
            xvel = velocity.getXVelocity();
        }
        callback.onViewReleased(captured, xvel);
        if (state == STATE_DRAGGING) setState(STATE_IDLE);
    }

    private boolean tryCapture(View child) {
        if (child == null) return false;
        if (child == captured && state == STATE_DRAGGING) return true;
        if (callback.tryCaptureView(child)) {
            scroller.abortAnimation();
            captureChildView(child, activePointerId);
            return true;
        }
        return false;
    }

    private void moveTo(int left) {
        if (captured == null) return;
        int dx = left - captured.getLeft();
        if (dx != 0) {
            captured.offsetLeftAndRight(dx);
            callback.onViewPositionChanged(captured, captured.getLeft());
        }
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) cancel();
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
    }

    private View findChild(int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) return child;
        }
        return null;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            if (newState == STATE_IDLE) captured = null;
        }
    }
}
