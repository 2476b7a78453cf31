/*
 * Turns its own height into a pull-to-refresh header. While the list drags, setHeaderOffset
 * changes the height and tells the HeaderStateListener when it crosses the child's height. On
 * release, scrollBack animates to the child's height and reports onRefreshing once, or
 * scrollBackFully animates to zero after onReset. The animation fields set here (start height,
 * distance, finish runnable and animation id) are exposed through static accessors.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Header container placed as a list header; its own height is currentHeight, so changing that
 * value reveals or hides the single child pinned to its bottom edge.
 */
public class RefreshHeaderView extends ViewGroup {
    /**
     * Package-visible and may be null; every call through it is null-checked.
     */
    HeaderStateListener headerStateListener;
    /**
     * -1 after construction and after resetAnimationId; scrollBackFully sets it to 0.
     */
    private int animationId;
    /**
     * The height this view measures itself to; the list's pull distance comes in through
     * setHeaderOffset.
     */
    private int currentHeight;
    private Runnable finishRunnable;
    /**
     * Set by holdAtRefreshHeight and consumed by the next isReadyToRefresh call.
     */
    private boolean ignoreNextOffset;
    /**
     * One DecelerateInterpolator shared by all instances and handed out by getInterpolator.
     */
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    /**
     * 0 while dragging or idle, 1 from scrollBack until the next applied offset, 2 once
     * onRefreshing has been reported, and 3 from scrollBackFully; it returns to 0 when the height
     * reaches 0.
     */
    int scrollState;
    protected RefreshableListView listView;
    /**
     * The child's measured height from the last onMeasure, used as the refresh threshold; it is 0
     * until the child has been measured.
     */
    private int headerViewHeight;
    /**
     * Pixels the current animation covers, counted down from scrollStartHeight.
     */
    private int scrollDistance;
    private int scrollStartHeight;
    /**
     * Whether the last reported pull state was at or above the threshold, so each crossing is
     * reported only once.
     */
    private boolean pullStateAbove;
    private int maxHeight;

    static Interpolator getInterpolator() {
        return INTERPOLATOR;
    }

    static int getScrollDistance(RefreshHeaderView controller) {
        return controller.scrollDistance;
    }

    static int getScrollStartHeight(RefreshHeaderView controller) {
        return controller.scrollStartHeight;
    }

    public RefreshHeaderView(Context context, RefreshableListView listView) {
        super(context);
        ignoreNextOffset = false;
        scrollState = 0;
        animationId = -1;
        this.listView = listView;
        float f = context.getResources().getDisplayMetrics().density;
        // Caps the pull height at 200dp, rounded to the nearest pixel; at density 2.0 this gives
        // 400 px.
        maxHeight = (int)(200F * f + 0.5F);
    }

    static void resetAnimationId(RefreshHeaderView controller) {
        controller.animationId = -1;
    }

    static int getAnimationId(RefreshHeaderView controller) {
        return controller.animationId;
    }

    protected void onLayout(boolean changed, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        View headerView = getHeaderChild();
        if(headerView != null) {
            int headerViewWidth = headerView.getMeasuredWidth();
            int headerViewHeight = headerView.getMeasuredHeight();
            int height = getMeasuredHeight();
            // Child is anchored to the bottom, so while the container is shorter than the child
            // only its lower part shows.
            headerView.layout(0, height - headerViewHeight, headerViewWidth, height);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A negative offset would produce an invalid measured height, so it clamps to zero.
        if(currentHeight < 0)
            currentHeight = 0;
        setMeasuredDimension(widthSize, currentHeight);
        View child = getHeaderChild();
        if(child != null) {
            // The child gets the container's own specs rather than currentHeight, so its full
            // height is known even while the container is collapsed to 0.
            child.measure(widthMeasureSpec, heightMeasureSpec);
            headerViewHeight = child.getMeasuredHeight();
        }
    }

    public final void scrollBack(Runnable runnable) {
        scrollState = 1;
        finishRunnable = runnable;
        // finishRunnable is only stored here; getFinishRunnable hands it out and
        // clearFinishRunnable drops it.
        scrollStartHeight = currentHeight;
        // Animates from the current height down to the child's full height; if already shorter, it
        // animates all the way to zero instead.
        scrollDistance = scrollStartHeight - headerViewHeight;
        // From 80 px with a 100 px child, the distance would be -20, so the whole 80 px is used
        // and the header closes.
        if(scrollDistance < 0)
            scrollDistance = scrollStartHeight;
        // Duration is 3 ms per pixel, capped at 1000 ms; e.g. 150 px over the header gives 450 ms.
        int duration = 3 * scrollDistance;
        int maxDuration = 1000;
        if(duration > maxDuration)
            duration = maxDuration;
        Log.d("View", (new StringBuilder("duration:")).append(duration).toString());
        (new SmoothScrollTimer(this, duration)).beginScroll();
    }

    static Runnable getFinishRunnable(RefreshHeaderView controller) {
        return controller.finishRunnable;
    }

    static void clearFinishRunnable(RefreshHeaderView controller) {
        controller.finishRunnable = null;
    }

    public final int scrollBackFully() {
        scrollState = 3;
        // onReset fires before the animation starts, even when the height is already 0.
        if(headerStateListener != null)
            headerStateListener.onReset(this);
        // The distance is the whole current height, so the header ends at 0.
        scrollDistance = scrollStartHeight = currentHeight;
        // 4 ms per pixel here, same 1000 ms cap; 300 px gives 1000 ms rather than 1200.
        int duration = 4 * scrollDistance;
        int maxDuration = 1000;
        if(duration > maxDuration)
            duration = maxDuration;
        animationId = 0;
        (new SmoothScrollTimer(this, duration)).beginScroll();
        // Returns the duration of the animation just started, in ms.
        return duration;
    }

    public final boolean isReadyToRefresh() {
        boolean flag;
        // After holdAtRefreshHeight the next check always reports ready, once, regardless of
        // height.
        if(ignoreNextOffset) {
            ignoreNextOffset = false;
            flag = true;
        } else {
            // With a 100 px child, 120 or 100 px is ready and 80 px is not; before the child is
            // measured the threshold is 0, so any height is ready.
            flag = currentHeight - headerViewHeight >= 0;
        }
        return flag;
    }

    public final void holdAtRefreshHeight() {
        // Goes through setHeaderOffset, so state-dependent reporting applies; in state 1 this is
        // the offset that reports onRefreshing.
        setHeaderOffset(headerViewHeight);
        ignoreNextOffset = true;
    }

    protected final View getHeaderChild() {
        int childCount = getChildCount();
        // Any count other than exactly one, including zero, yields null.
        return childCount != 1 ? null : getChildAt(0);
    }


    /**
     * This overload refuses a second child so getHeaderChild keeps finding the only one.
     */
    public void addView(View child) {
        if(getChildCount() > 0)
            throw new IllegalStateException("ListHeaderView can only have one child view");
        else
            super.addView(child);
    }

    public void setHeaderOffset(int currentHeight) {
        // Repeated zero offsets are ignored; any non-zero value is applied even if unchanged.
        if(this.currentHeight != currentHeight || currentHeight != 0) {
            // Offsets above maxHeight are dropped entirely, not clamped.
            if(currentHeight <= maxHeight) {
                // oldHeight is the child's measured height, the threshold the new height is
                // compared with, not the previous offset.
                int oldHeight = headerViewHeight;
                this.currentHeight = currentHeight;
                // With a 100 px child, moving from 90 to 110 reports true once, 110 to 130 reports
                // nothing, and dropping back to 95 reports false.
                if(scrollState == 0) {
                    // While dragging (state 0), the listener fires only when the height crosses
                    // the child's height, not on every move.
                    if(currentHeight < oldHeight && pullStateAbove) {
                        if(headerStateListener != null)
                            headerStateListener.onPullStateChanged(this, false);
                        pullStateAbove = false;
                    } else
                        if(currentHeight >= oldHeight && !pullStateAbove) {
                            if(headerStateListener != null)
                                headerStateListener.onPullStateChanged(this, true);
                            pullStateAbove = true;
                        }
                } else
                    if(scrollState == 1 && headerStateListener != null) {
                        // The first offset after scrollBack reports onRefreshing and moves to
                        // state 2, so later steps of that animation only resize; without a
                        // listener the state stays at 1.
                        headerStateListener.onRefreshing(this);
                        scrollState = 2;
                    }
                // Re-measures, so onMeasure takes currentHeight as the new height.
                requestLayout();
                // Reaching zero ends any animation state and resets the crossed-threshold flag.
                if(currentHeight == 0) {
                    scrollState = 0;
                    pullStateAbove = false;
                }
            }
        } else {
            return;
        }
    }
}
