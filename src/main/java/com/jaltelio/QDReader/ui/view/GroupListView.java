/*
 * Draws one extra view over the list's rows: it is measured and laid out along with the list,
 * rebound by updateHeader to the group of the first visible row, and painted last in dispatchDraw
 * so it sits above the rows. When the adapter is a PinnedSectionAdapter it also becomes the scroll
 * listener, and updateHeader runs again after every layout. groupVisible gates the drawing and
 * turns off whenever the first row's section type is 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of grouped rows (book directory, search results) whose current group title stays pinned
 * at the top while its rows scroll, pushed up by the next group's title. The adapter is a
 * PinnedSectionAdapter, which tells for each row whether it lies in a group (1) or ends one (2).
 */
public class GroupListView extends ListView {

    private View groupView;
    private boolean groupVisible;
    /**
     * Size cached at measure time and reused to place the pinned view in onLayout and
     * updateHeader.
     */
    private int groupWidth;
    private int groupHeight;

    public GroupListView(Context context) {
        super(context);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view drawn pinned at the top, bound to the group of the first visible row. */
    public final void setGroupView(View view) {
        groupView = view;
        if (groupView != null) {
            // Zeroes the fading edge so no top fade is drawn while a view is pinned there.
            setFadingEdgeLength(0);
        }
        // Requests a new layout so the new view is measured and placed before it is drawn.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof PinnedSectionAdapter) {
            // Only a PinnedSectionAdapter becomes the scroll listener; any other adapter leaves
            // the current listener in place.
            setOnScrollListener((PinnedSectionAdapter) adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (groupView != null) {
            // The pinned view is not an added child, so it is measured directly here with the
            // list's own specs.
            measureChild(groupView, widthMeasureSpec, heightMeasureSpec);
            groupWidth = groupView.getMeasuredWidth();
            groupHeight = groupView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (groupView != null) {
            groupView.layout(0, 0, groupWidth, groupHeight);
            // After every layout the pinned view is rebound to the first visible row.
            updateHeader(getFirstVisiblePosition());
        }
    }

    /** Places the pinned title for the row now first on screen. */
    public final void updateHeader(int position) {
        if (groupView == null || !(getAdapter() instanceof PinnedSectionAdapter)) {
            return;
        }
        PinnedSectionAdapter adapter = (PinnedSectionAdapter) getAdapter();
        int type = adapter.getSectionType(position);
        // Type 0 hides the pinned view and leaves its last binding as it was.
        if (type == 0) {
            groupVisible = false;
            return;
        }
        // With hasHeader the adapter counts a header row first, so position 5 maps to row 4.
        int row = adapter.hasHeader ? position - 1 : position;
        adapter.bindSectionView(groupView, adapter.getSectionForPosition(row), row);
        int y = 0;
        if (type == 2) {
            View first = getChildAt(0);
            // Example: groupHeight 60 and a first row ending at y 40 give y = -20, pushing the
            // pinned view up by 20 pixels; a bottom at 60 or more leaves y at 0.
            if (first != null && first.getBottom() < groupHeight) {
                y = first.getBottom() - groupHeight;
            }
        }
        // Lays out again only when the top has moved, which spares layout work on scroll frames
        // with no change.
        if (groupView.getTop() != y) {
            groupView.layout(0, y, groupWidth, groupHeight + y);
        }
        groupVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (groupVisible && groupView != null) {
            // Drawn after the rows, so it covers whatever row scrolls under it.
            drawChild(canvas, groupView, getDrawingTime());
        }
    }
}
