/*
 * ViewDragHelper callback that drives dragging of the pane's slideable child. It refuses capture
 * when the layout reports it cannot drag or the child's LayoutParams are not slideable. It clamps
 * horizontal movement between the left padding plus margin and that value plus the slide range. On
 * release it settles the child open or closed by velocity and offset. When dragging comes to rest,
 * it reports opened or closed to the layout and records the preserved open state.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final  class SlidingPaneDragCallback extends android.support.v4.widget.ViewDragHelper.Callback{
    final QDSlidingPaneLayout pane;

    private SlidingPaneDragCallback(QDSlidingPaneLayout layout) {
        pane = layout;
    }

    /**
     * The byte argument is ignored. It only provides a package-visible constructor that forwards
     * to the private one.
     */
    SlidingPaneDragCallback(QDSlidingPaneLayout layout, byte b) {
        this(layout);
    }

    @Override
    public final boolean tryCaptureView(View child) {
        if (QDSlidingPaneLayout.isUnableToDrag(pane)) {
            return false;
        }
        return ((QDSlidingPaneLayout.LayoutParams) child.getLayoutParams()).slideable;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // Reads the helper's own state rather than the passed state. 0 is STATE_IDLE, so this runs
        // only once the pane is at rest.
        if (QDSlidingPaneLayout.getDragHelper(pane).getViewDragState() == 0) {
            // An offset of exactly 0 means fully closed: obscured views get their visibility
            // updated and close listeners are notified. Any other resting offset counts as open.
            if (QDSlidingPaneLayout.getSlideOffset(pane) == 0.0F) {
                pane.updateObscuredViewsVisibility(QDSlidingPaneLayout.getSlideableView(pane));
                QDSlidingPaneLayout.getSlideableView(pane);
                pane.dispatchOnPanelClosed();
                QDSlidingPaneLayout.setPreservedOpenState(pane,false);
            } else {
                QDSlidingPaneLayout.getSlideableView(pane);
                pane.dispatchOnPanelOpened();
                QDSlidingPaneLayout.setPreservedOpenState(pane, true);
            }
        }
    }

    @Override
    public final void onViewCaptured(View capturedChild) {
        // Makes every child visible as a drag begins, so views hidden by
        // updateObscuredViewsVisibility show while the pane moves.
        pane.setAllChildrenVisible();
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left) {
        // Stores the new left position in the layout, and invalidate then requests a redraw.
        QDSlidingPaneLayout.setChildLeft(pane, left);
        pane.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel) {
        QDSlidingPaneLayout.LayoutParams lp = (QDSlidingPaneLayout.LayoutParams) releasedChild.getLayoutParams();
        int childLeft = pane.getPaddingLeft() + lp.leftMargin;
        // Opens on a rightward fling, or with zero velocity when more than half open. For example,
        // xvel 0 with offset 0.6 adds the slide range, while xvel -1 settles closed whatever the
        // offset.
        if (xvel > 0.0F || xvel == 0.0F && QDSlidingPaneLayout.getSlideOffset(pane) > 0.5F) {
            childLeft += QDSlidingPaneLayout.getSlideRange(pane);
        }
        QDSlidingPaneLayout.getDragHelper(pane).settleCapturedViewAt(childLeft, releasedChild.getTop());
        pane.invalidate();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return QDSlidingPaneLayout.getSlideRange(pane);
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        QDSlidingPaneLayout.LayoutParams lp = (QDSlidingPaneLayout.LayoutParams) QDSlidingPaneLayout.getSlideableView(pane).getLayoutParams();
        int newStart = pane.getPaddingLeft() + lp.leftMargin;
        int newEnd = newStart + QDSlidingPaneLayout.getSlideRange(pane);
        // Example with padding 10, margin 0 and range 200: left -5 gives 10, left 250 gives 210,
        // and left 100 stays 100.
        return Math.min(Math.max(left, newStart), newEnd);
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        // captureChildView bypasses tryCaptureView, so an edge drag captures the slideable view
        // without the slideable or drag checks.
        QDSlidingPaneLayout.getDragHelper(pane).captureChildView(QDSlidingPaneLayout.getSlideableView(pane), pointerId);
    }
}
