/*
 * A horizontal three-pane container: left, center and right LinearLayouts sit side by side, and
 * the view scrolls to show one of them. The side panes are 280 dp wide and the center pane matches
 * this view's width. The first measure scrolls the center into view. advanceScroll animates back
 * to the center with a Scroller, and computeScroll steps that animation frame by frame.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.BaseActivity;

public final class SlidingPanelLayout extends ViewGroup {
    /**
     * Read by advanceScroll; each flag is cleared as soon as its scroll back to the center starts.
     */
    private boolean showRightPanel;
    private boolean laidOut = false;
    private long lastActionTime = 0L;
    private BaseActivity activity;
    private LinearLayout centerPanel;
    private boolean showLeftPanel;
    private Scroller scroller;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private int panelWidthDp = 280;

    /**
     * The context must be a BaseActivity, because of the cast here and the dpToPx call in
     * onMeasure. Adding children in the order left, center, right sets their order in onLayout.
     */
    public SlidingPanelLayout(Context paramContext) {
        super(paramContext);
        this.activity = (BaseActivity)paramContext;
        this.scroller = new Scroller(this.activity);
        this.leftPanel = new LinearLayout(this.activity);
        this.leftPanel.setOrientation(LinearLayout.VERTICAL);
        addView(this.leftPanel);
        this.centerPanel = new LinearLayout(this.activity);
        this.centerPanel.setOrientation(LinearLayout.VERTICAL);
        addView(this.centerPanel);
        this.rightPanel = new LinearLayout(this.activity);
        this.rightPanel.setOrientation(LinearLayout.VERTICAL);
        addView(this.rightPanel);
    }

    @Override
    protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        int i = getChildCount();
        paramInt3 = 0;
        // place the visible children side by side
        for (paramInt2 = 0; paramInt2 < i; paramInt2++) {
            View localView = getChildAt(paramInt2);
            if (localView.getVisibility() != 8) {
                paramInt1 = localView.getMeasuredWidth();
                localView.layout(paramInt3, 0, paramInt3 + paramInt1, localView.getMeasuredHeight());
                paramInt3 += paramInt1;
            }
        }
    }

    @Override
    protected final void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        // Both specs must be MeasureSpec.EXACTLY (1073741824); any other mode throws
        // IllegalStateException.
        if (View.MeasureSpec.getMode(paramInt1) != 1073741824)
            throw new IllegalStateException("error mode.");
        if (View.MeasureSpec.getMode(paramInt2) != 1073741824)
            throw new IllegalStateException("error mode.");
        int i = View.MeasureSpec.makeMeasureSpec(activity.dpToPx(this.panelWidthDp), 1073741824);
        this.leftPanel.measure(i, paramInt2);
        this.centerPanel.measure(paramInt1, paramInt2);
        this.rightPanel.measure(i, paramInt2);
        // laidOut makes this a one-time step, so later measures do not pull the view back to the
        // center.
        if (!laidOut) {
            // start with the center panel in view
            scrollTo(leftPanel.getMeasuredWidth(), 0);
            laidOut = true;
        }
    }

    @Override
    public final void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public final void setCenterView(View paramView) {
        if (centerPanel.getChildCount() > 0)
            centerPanel.removeAllViews();
        // -1, -1 is MATCH_PARENT for width and height; any earlier content is removed first.
        centerPanel.addView(paramView, -1, -1);
    }

    /**
     * Returns true while an animation runs or when one is started here, and false when no side
     * panel is flagged. Example: from scrollX 0 with a 560 px left panel, a 500 ms scroll of +560
     * ends at 560, showing the center.
     */
    public final boolean advanceScroll() {
        boolean i = false;
        if (!scroller.isFinished()) {
            i = true;

        } else {
            if (showLeftPanel) {
                int j = leftPanel.getWidth();
                scroller.startScroll(getScrollX(), 0, j, 0, 500);
                invalidate();
                showLeftPanel = false;
                i = true;

            } else {
                if (showRightPanel) {
                    // The negative distance scrolls left by the right panel's width, for example
                    // from 1120 back to 560.
                    int j = 0 - rightPanel.getWidth();

                    scroller.startScroll(getScrollX(), 0, j, 0, 500);
                    invalidate();
                    showRightPanel = false;
                    i = true;
                }
            }
        }
        return i;
    }

    public final boolean isLeftPanelVisible() {
        return showLeftPanel;
    }

    public final boolean isRightPanelVisible() {
        return showRightPanel;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

}
