/*
 * Lays pages out top to bottom, with page n at n times the view's height, and turns pages by
 * changing the vertical scroll offset. Touch input drags the offset directly; on release a target
 * page is chosen and a Scroller animates there. computeScroll drives that animation and posts a
 * PopulateTask when it ends. populate keeps a window of the current page and its neighbours
 * instantiated in items, keyed by position, and writes each child's position into its LayoutParams
 * so onLayout can place it. The current page and the adapter's state survive a restart through
 * SavedState.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A pager that turns its PagerAdapter's pages vertically: each page fills the view, the next one
 * below the current. A vertical drag past half a page, or a fling, settles on the neighbouring
 * page; the pages next to the current one are kept instantiated, the others destroyed.
 */
public class VerticalViewPager extends ViewGroup
{
    /**
     * Fling threshold in pixels per second, matching computeCurrentVelocity(1000). A release
     * faster than this moves one page even if the drag stopped short of half a page.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    private PagerAdapter adapter;
    private int currentItem;
    /**
     * Adapter objects for the instantiated pages, keyed by position; populate keeps at most three
     * entries.
     */
    private final SparseArray<Object> items = new SparseArray<Object>();
    private final Scroller scroller;
    /**
     * Posted from computeScroll once the scroller has finished.
     */
    private final Runnable endScrollRunnable = new PopulateTask(this);
    private final VerticalPagerAccessibilityDelegate accessibilityDelegate;
    /**
     * True while the Scroller animates towards a page. onLayout then leaves the scroll offset
     * alone, and completeScroll only acts while it is set.
     */
    private boolean scrolling;
    /**
     * Set by onInterceptTouchEvent once a move passes 16 pixels from downY. While it is true, the
     * gesture is taken from the children.
     */
    private boolean dragging;
    /**
     * lastMotionY is the previous event's y, used for incremental scrolling. downY is where the
     * gesture started, used for the drag slop.
     */
    private float lastMotionY;
    private float downY;
    /**
     * Obtained lazily on the first handled touch and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;

    public VerticalViewPager(Context context)
    {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.scroller = new Scroller(context);
        this.accessibilityDelegate = new VerticalPagerAccessibilityDelegate(this);
        // The delegate is also kept in a field so performAccessibilityAction can fall back to it.
        ViewCompat.setAccessibilityDelegate(this, this.accessibilityDelegate);
    }

    /**
     * Static accessors give the accessibility delegate and PopulateTask the pager's state.
     */
    static PagerAdapter adapterOf(VerticalViewPager pager)
    {
        return pager.adapter;
    }

    static int currentItemOf(VerticalViewPager pager)
    {
        return pager.currentItem;
    }

    /** Ends a running page animation at its final position. */
    static void completeScroll(VerticalViewPager pager)
    {
        // Does nothing without a running animation. Otherwise the view jumps to the scroller's end
        // point, so a new touch starts from a settled page.
        if (pager.scrolling) {
            pager.scrolling = false;
            pager.scroller.abortAnimation();
            pager.scrollTo(pager.scroller.getFinalX(), pager.scroller.getFinalY());
        }
    }

    public void setAdapter(PagerAdapter adapter)
    {
        // All of the old adapter's pages are destroyed in one update batch, and the children are
        // removed, before the new adapter is attached, so none of its pages outlive the swap.
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (int i = 0; i < this.items.size(); i++) {
                this.adapter.destroyItem(this, this.items.keyAt(i), this.items.valueAt(i));
            }
            this.adapter.finishUpdate(this);
            this.items.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        // A new adapter always starts at its first page, scrolled to the top.
        this.currentItem = 0;
        scrollTo(0, 0);
        populate();
    }

    public PagerAdapter getAdapter()
    {
        return this.adapter;
    }

    public int getCurrentItem()
    {
        return this.currentItem;
    }

    public void setCurrentItem(int item)
    {
        // With no adapter or no pages the call is ignored and currentItem keeps its value.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return;
        }
        // Clamped to the page range. For example, with 5 pages, 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, this.adapter.getCount() - 1));
        this.currentItem = item;
        // Populating before scrolling makes sure the target page exists by the time the animation
        // reaches it.
        populate();
        int destY = item * getHeight();
        // Before the first layout the height is 0, so there is nothing to animate, and onLayout
        // later scrolls to currentItem times the height. Already being at the target also jumps
        // without animating.
        if (getHeight() == 0 || destY == getScrollY()) {
            scrollTo(0, destY);
            return;
        }
        this.scrolling = true;
        // Animates over the remaining distance. For example, with height 800 at scrollY 900, going
        // to page 2 scrolls by 700 to reach 1600.
        this.scroller.startScroll(0, getScrollY(), 0, destY - getScrollY());
        postInvalidate();
    }

    /** Whether there is a page above (direction -1) or below (direction 1) the current one. */
    public boolean canScrollInDirection(int direction)
    {
        if (this.adapter == null) {
            return false;
        }
        // With no adapter this is false. For example, with 3 pages at item 2, direction 1 gives
        // false and -1 gives true.
        return direction < 0 ? this.currentItem > 0 : this.currentItem < this.adapter.getCount() - 1;
    }

    /** Instantiates the current page and its neighbours and destroys the pages further away. */
    void populate()
    {
        if (this.adapter == null) {
            return;
        }
        int count = this.adapter.getCount();
        // The window runs from current-1 to current+1, clipped to the adapter. For example,
        // current 0 of 5 keeps pages 0 and 1, and current 4 keeps 3 and 4. With 0 pages, last is
        // -1 and nothing is instantiated.
        int first = Math.max(0, this.currentItem - 1);
        int last = Math.min(count - 1, this.currentItem + 1);
        this.adapter.startUpdate(this);
        // Iterating backwards lets removeAt drop entries without skipping the one that follows.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            int position = this.items.keyAt(i);
            if (position < first || position > last) {
                this.adapter.destroyItem(this, position, this.items.valueAt(i));
                this.items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (this.items.indexOfKey(position) < 0) {
                this.items.put(position, this.adapter.instantiateItem(this, position));
            }
        }
        if (count > 0) {
            // Guarded because an empty adapter has no current page to mark as primary.
            this.adapter.setPrimaryItem(this, this.currentItem, this.items.get(this.currentItem));
        }
        this.adapter.finishUpdate(this);
        // Each child is matched to its adapter object so its LayoutParams carry the position
        // onLayout places it at. A child matching no object keeps its old position.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            for (int j = 0; j < this.items.size(); j++) {
                if (this.adapter.isViewFromObject(child, this.items.valueAt(j))) {
                    params.position = this.items.keyAt(j);
                }
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The pager takes the size its parent offers, not a size measured from its children; under
        // an UNSPECIFIED spec that size is 0. Every child, page or decor, is then measured to
        // exactly that size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        int height = b - t;
        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            children.add(getChildAt(i));
        }
        // Pages in order of position; decor views last, laid over the page in view.
        Collections.sort(children, new LayoutOrderComparator());
        for (View child : children) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // A decor view is laid at the current scroll offset, so it stays over the visible
            // page. A page goes at position times height, e.g. page 3 at 2400 when the height is
            // 800.
            int top = params.isDecor ? getScrollY() : params.position * height;
            child.layout(0, top, width, top + height);
        }
        // Re-anchoring to currentItem after a layout, such as a resize, keeps the current page in
        // view. During an animation the scroller controls the offset instead.
        if (!this.scrolling) {
            scrollTo(0, this.currentItem * height);
        }
    }

    @Override
    public void computeScroll()
    {
        // Each frame moves to the scroller's position and requests another frame. Once the
        // scroller finishes, the end task is posted to run later rather than inside the draw pass.
        if (this.scrolling && this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
            if (this.scroller.isFinished()) {
                post(this.endScrollRunnable);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // ACTION_MASK strips the pointer index, so the multi-touch down and up variants fall to
        // the default branch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downY = this.lastMotionY = event.getY();
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 16 pixels is the drag slop. Smaller vertical movement, such as a tap on a page,
                // leaves the events to the child.
                if (Math.abs(event.getY() - this.downY) > 16) {
                    this.dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children; its later events then go to
        // onTouchEvent.
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With nothing to page, touches are not consumed.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A touch during an animation first snaps it to its end, so the drag starts from a
                // settled offset.
                completeScroll(this);
                this.downY = this.lastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                int maxY = (this.adapter.getCount() - 1) * getHeight();
                // Moving the finger up (y decreasing) raises scrollY by the same amount, which
                // shows the lower pages.
                int scrollY = (int) (getScrollY() + this.lastMotionY - y);
                // Clamped to 0..(count-1)*height so a drag cannot pass the first or last page.
                scrollTo(0, Math.max(0, Math.min(scrollY, maxY)));
                this.lastMotionY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Units of 1000 give pixels per second; a negative y velocity means an upward
                // fling.
                this.velocityTracker.computeCurrentVelocity(1000);
                float velocity = this.velocityTracker.getYVelocity();
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                // At least 1, so the division below cannot be by zero before the view has a
                // height.
                int height = Math.max(1, getHeight());
                // Rounds to the nearest page. For example, with height 800 and scrollY 1300:
                // (1300+400)/800 = 2.
                int target = (getScrollY() + height / 2) / height;
                // A fast upward fling that has not passed half a page still advances one page, and
                // a fast downward one goes back one. For example, at item 1 with scrollY 1000 and
                // velocity -600, the rounded target is 1, which becomes 2.
                if (velocity < -MIN_FLING_VELOCITY && target <= this.currentItem) {
                    target = this.currentItem + 1;
                } else if (velocity > MIN_FLING_VELOCITY && target >= this.currentItem) {
                    target = this.currentItem - 1;
                }
                this.dragging = false;
                // setCurrentItem clamps, so a fling past the first or last page stays on that
                // page.
                setCurrentItem(target);
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments)
    {
        // The framework handles the action first; the delegate gets it only if the framework
        // declines.
        return super.performAccessibilityAction(action, arguments)
                || this.accessibilityDelegate.performAccessibilityAction(this, action, arguments);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // Stores the current page together with the result of the adapter's own saveState.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = this.currentItem;
        if (this.adapter != null) {
            state.adapterState = this.adapter.saveState();
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable)
    {
        // A state this class did not write goes to the superclass untouched.
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        // Position and adapter state are applied only if an adapter is already set when the state
        // is restored; otherwise they are dropped.
        if (this.adapter != null) {
            this.adapter.restoreState(state.adapterState, state.loader);
            setCurrentItem(state.position);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // Every child gets MATCH_PARENT pager LayoutParams, starting at position 0 and not decor
        // until populate assigns a position.
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
    {
        return new LayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params)
    {
        // Other LayoutParams types fail this check, so ViewGroup.addView replaces them through
        // generateLayoutParams(ViewGroup.LayoutParams).
        return params instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /** A page's layout: its adapter position, or a decor view kept over the pages. */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        /**
         * A decor view is laid at the current scroll offset, not at a page slot, and is measured
         * like a page.
         */
        public boolean isDecor;
        public int position;

        public LayoutParams()
        {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }
    }

    /** The current page and the adapter's own state across a restart. */
    public static class SavedState extends View.BaseSavedState
    {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader)
        {
            super(in);
            // Without a given loader, this class's own loader is used to read adapterState.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            // Fields are read in the order writeToParcel wrote them: the position, then the
            // adapter state.
            this.position = in.readInt();
            this.adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(this.position);
            out.writeParcelable(this.adapterState, flags);
        }
    }
}
