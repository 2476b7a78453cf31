/*
 * Stand-in for the Android support library's ViewDragHelper (android.support.v4.widget), which
 * the served support-v4 r7 jar does not have: drags one child of a ViewGroup horizontally with
 * the pointer and settles it at a given position with a Scroller. Its callback is the
 * obfuscated-name $000000000000000; the three obfuscated methods are the ones the app's code
 * calls (getViewDragState, settleCapturedViewAt, captureChildView).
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

    private final ViewGroup parent;
    private final $000000000000000 callback;
    private final Scroller scroller;
    private final int touchSlop;
    private int state = STATE_IDLE;
    private View captured;
    private VelocityTracker velocity;
    private float downX, downY, lastX;
    private int activePointerId = -1;

    private ViewDragHelper(ViewGroup parent, $000000000000000 callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new Scroller(parent.getContext());
        this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
    }

    public static ViewDragHelper create(ViewGroup parent, $000000000000000 callback) {
        return new ViewDragHelper(parent, callback);
    }

    /** getViewDragState. */
    public int $OOOOOOOOOOOOOOOO() {
        return state;
    }

    /** captureChildView: starts dragging child with the given pointer. */
    public void $OOOOOOOOOOOOOOOO(View child, int pointerId) {
        captured = child;
        activePointerId = pointerId;
        callback.$OOOOOOOOOOOOO(child);
        setState(STATE_DRAGGING);
    }

    /** settleCapturedViewAt: animates the captured view to (left, top). */
    public boolean $OOOOOOOOOOOOOOOO(int left, int top) {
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
        scroller.startScroll(child.getLeft(), child.getTop(), dx, dy, Math.min(600, 4 * Math.abs(dx) + 100));
        setState(STATE_SETTLING);
        return true;
    }

    /** Moves the settling view one animation step; true while more steps remain. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (state != STATE_SETTLING) return false;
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
                    moveTo(callback.$OOOOOOOOOOOOO(captured, target));
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_DRAGGING) release();
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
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
        callback.$OOOOOOOOOOOOOOOO(captured, xvel);
        if (state == STATE_DRAGGING) setState(STATE_IDLE);
    }

    private boolean tryCapture(View child) {
        if (child == null) return false;
        if (child == captured && state == STATE_DRAGGING) return true;
        if (callback.$OOOOOOOOOOOOOOOO(child)) {
            scroller.abortAnimation();
            $OOOOOOOOOOOOOOOO(child, activePointerId);
            return true;
        }
        return false;
    }

    private void moveTo(int left) {
        if (captured == null) return;
        int dx = left - captured.getLeft();
        if (dx != 0) {
            captured.offsetLeftAndRight(dx);
            callback.$OOOOOOOOOOOOOOOO(captured, captured.getLeft());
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
            callback.$OOOOOOOOOOOOOOOO(newState);
            if (newState == STATE_IDLE) captured = null;
        }
    }
}
