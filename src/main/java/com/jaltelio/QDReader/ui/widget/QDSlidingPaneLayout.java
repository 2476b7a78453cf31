/*
 * Lays out every child at the left padding, shifting only the last child right by slideOffset ×
 * slideRange, where slideRange is the widest measured width among the other children. A
 * ViewDragHelper with SlidingPaneDragCallback, and smoothSlideTo for programmatic opening and
 * closing, move that pane; setChildLeft turns its left edge back into slideOffset and asks IMPL to
 * redraw. Until the first layout after attach, detach or initState, open or closed is only
 * recorded in preservedOpenState and applied by onLayout. Registered PaneStateListeners hear when
 * a slide settles, and the open flag survives instance-state saving.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Two panes side by side: the first child lies underneath, the last child (the slideable pane)
 * lies over it and slides right by the width of the first to uncover it ("open") or back to
 * cover it ("closed"). The pane follows a horizontal drag (SlidingPaneDragCallback) unless it is
 * locked; listeners hear when it settles open or closed.
 */
public class QDSlidingPaneLayout extends ViewGroup {
	/**
	 * Chosen once, when the class loads, by whether the API level is at least 17; every redraw
	 * request from setChildLeft goes through it via invalidateChildRegion.
	 */
	static final PanelSlideCallback IMPL = Build.VERSION.SDK_INT >= 17 ? new SlidingPaneLayerImpl() : new SlidingPaneImpl();

	private View slideableView;
	/**
	 * Position of the slideable pane as a fraction of slideRange, where 0 is closed and 1 is open;
	 * set by setChildLeft, smoothSlideTo and the first onLayout.
	 */
	private float slideOffset;
	/**
	 * Widest measured width among the non-last children from the last onMeasure; it is 0 when
	 * there is only one child.
	 */
	private int slideRange;
	/**
	 * While true, touch events bypass the drag helper; lockPane sets it, and initListener and
	 * openPane clear it.
	 */
	private boolean unableToDrag;
	private boolean preservedOpenState;
	/**
	 * True after construction, attach, detach or initState until onLayout runs; meanwhile isOpen
	 * answers from preservedOpenState, and smoothSlideTo only records the target.
	 */
	private boolean firstLayout = true;
	private ViewDragHelper dragHelper;
	/**
	 * Run and emptied on detach; nothing in this class adds to it, and the static getter hands the
	 * list out.
	 */
	private final ArrayList<PendingChildUpdate> postedRunnables = new ArrayList<PendingChildUpdate>();
	private final ArrayList<PaneStateListener> paneListeners = new ArrayList<PaneStateListener>();
	private View contentView;

	public QDSlidingPaneLayout(Context context) {
		super(context);
		initPanes();
	}

	public QDSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPanes();
	}

	public QDSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPanes();
	}

	/** Builds the drag helper that moves the slideable pane. */
	public final void initPanes() {
		// The null check keeps a single helper even if this is called again after a constructor
		// already did.
		if (dragHelper == null)
			dragHelper = ViewDragHelper.create(this, new SlidingPaneDragCallback(this, (byte) 0));
	}

	/** Drags are taken while the pane is not locked. */
	public final void initListener() {
		unableToDrag = false;
	}

	/** Starts closed, the slideable pane covering the first. */
	public final void initState() {
		preservedOpenState = false;
		firstLayout = true;
	}

	/**
	 * Listeners are kept in the order they were added; a null or already-registered listener is
	 * ignored.
	 */
	public final void setPane(PaneStateListener listener) {
		if (listener != null && !paneListeners.contains(listener))
			paneListeners.add(listener);
	}

	/** The view shown in the slideable pane. */
	public final void setPane(View content) {
		// Only stored for getContentView; layout and dragging use the last child, not this view.
		contentView = content;
	}

	public final View getContentView() {
		return contentView;
	}

	public final void lockPane() {
		unableToDrag = true;
	}

	public final boolean openPane() {
		// Opening also lifts a lock set by lockPane; closePane leaves any lock in place.
		unableToDrag = false;
		return smoothSlideTo(1.0F);
	}

	public final boolean closePane() {
		return smoothSlideTo(0.0F);
	}

	public final boolean isOpen() {
		// Before the first layout slideOffset has not been applied yet, so the preserved flag
		// answers. Afterwards only an exact 1 counts as open, so a pane halfway through a drag
		// reads as closed.
		return firstLayout ? preservedOpenState : slideOffset == 1.0F;
	}

	public final boolean isPaneOpen() {
		return isOpen();
	}

	/**
	 * Before the first layout, or before a measure pass has found a slideable view, nothing can
	 * move: the target is recorded and listeners are told at once. For example, closePane on a
	 * fresh layout reports closed without animating. The method always returns true.
	 */
	private boolean smoothSlideTo(float offset) {
		if (firstLayout || slideableView == null) {
			preservedOpenState = offset > 0.0F;
			slideOffset = offset;
			// A view is present here only when firstLayout is set, so the coming onLayout places
			// the pane from preservedOpenState.
			if (slideableView != null)
				requestLayout();
			dispatchSettled();
			return true;
		}
		LayoutParams lp = (LayoutParams) slideableView.getLayoutParams();
		// Target left edge: with no padding or margin and slideRange 300, offset 1 gives 300 and
		// offset 0 gives 0.
		int left = (int) (getPaddingLeft() + lp.leftMargin + offset * slideRange);
		if (dragHelper.smoothSlideViewTo(slideableView, left, slideableView.getTop())) {
			// A true result means the helper has started moving the view. Covered panes are made
			// visible first so they show as the pane uncovers them, and computeScroll drives the
			// following frames.
			setAllChildrenVisible();
			postInvalidateOnAnimation();
		} else {
			// False means the pane already sits at the target, so the offset is recorded directly
			// and listeners are told now.
			setChildLeft(this, left);
			dispatchSettled();
		}
		return true;
	}

	/** Tells the listeners where a slide that needed no animation ended. */
	private void dispatchSettled() {
		// Only an exact 0 counts as closed; any other offset, such as 0.5, is reported as opened.
		if (slideOffset == 0.0F)
			dispatchOnPanelClosed();
		else
			dispatchOnPanelOpened();
	}

	@Override
	public void computeScroll() {
		// continueSettling(true) moves the view one step and returns true while settling
		// continues; the invalidation brings another computeScroll on the next frame.
		if (dragHelper != null && dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	final void dispatchOnPanelOpened() {
		// Iterating over a copy lets a listener add or remove listeners while it is being called.
		for (PaneStateListener listener : new ArrayList<PaneStateListener>(paneListeners))
			listener.onPaneOpened();
	}

	final void dispatchOnPanelClosed() {
		for (PaneStateListener listener : new ArrayList<PaneStateListener>(paneListeners))
			listener.onPaneClosed();
	}

	/** Hides the children the closed pane covers completely. */
	final void updateObscuredViewsVisibility(View panel) {
		// Only children before the panel in child order are checked, and one lying wholly inside
		// the panel's bounds is hidden. A 300 px child at 0 under a closed 720 px panel at 0 is
		// covered; once the panel sits at 300, the child's left edge at 0 lies outside it and the
		// child is shown.
		if (panel == null)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == panel)
				break;
			boolean covered = child.getLeft() >= panel.getLeft() && child.getRight() <= panel.getRight()
					&& child.getTop() >= panel.getTop() && child.getBottom() <= panel.getBottom();
			child.setVisibility(covered ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * Only INVISIBLE children are restored; GONE children stay gone.
	 */
	final void setAllChildrenVisible() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.INVISIBLE)
				child.setVisibility(View.VISIBLE);
		}
	}

	/** A pane is dimmed while the slideable pane lies over it. */
	final boolean isDimmed(View child) {
		// Dimmed only when fully closed with a slideable pane present, and never the pane itself.
		return child != slideableView && slideOffset == 0.0F && slideableView != null;
	}

	/**
	 * These static accessors read and write a given layout's private state for code outside the
	 * instance and perform no checks.
	 */
	static boolean isUnableToDrag(QDSlidingPaneLayout layout) {
		return layout.unableToDrag;
	}

	static ViewDragHelper getDragHelper(QDSlidingPaneLayout layout) {
		return layout.dragHelper;
	}

	static float getSlideOffset(QDSlidingPaneLayout layout) {
		return layout.slideOffset;
	}

	static View getSlideableView(QDSlidingPaneLayout layout) {
		return layout.slideableView;
	}

	static void setPreservedOpenState(QDSlidingPaneLayout layout, boolean open) {
		layout.preservedOpenState = open;
	}

	static int getSlideRange(QDSlidingPaneLayout layout) {
		return layout.slideRange;
	}

	static ArrayList<PendingChildUpdate> getPostedRunnables(QDSlidingPaneLayout layout) {
		return layout.postedRunnables;
	}

	static void invalidateChildRegion(QDSlidingPaneLayout layout, View child) {
		IMPL.onPanelUpdate(layout, child);
	}

	/** Records where the slideable pane's left edge now is, as the fraction of the slide range. */
	static void setChildLeft(QDSlidingPaneLayout layout, int left) {
		// Does nothing until a measure pass has found a slideable child.
		View panel = layout.slideableView;
		if (panel == null)
			return;
		LayoutParams lp = (LayoutParams) panel.getLayoutParams();
		int start = layout.getPaddingLeft() + lp.leftMargin;
		if (panel.getLeft() != left)
			panel.offsetLeftAndRight(left - panel.getLeft());
		// With a start of 0, a left edge of 150 and slideRange 300, this gives 0.5; a zero range
		// yields 0 instead of dividing by zero.
		layout.slideOffset = layout.slideRange == 0 ? 0.0F : (float) (left - start) / layout.slideRange;
		invalidateChildRegion(layout, panel);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used whatever the spec mode, so the layout always takes the full size it
		// is offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		int innerHeight = height - getPaddingTop() - getPaddingBottom();
		// Reset on every pass so the slideable view is always the current last child; with no
		// children it stays null and slideRange becomes 0.
		slideableView = null;
		int underWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			boolean last = i == getChildCount() - 1;
			lp.slideable = last;
			int childWidth;
			// The last child is always forced to the full inner width, so when open it extends
			// past the right edge by slideRange; the other children follow their own width
			// setting.
			if (lp.width == LayoutParams.MATCH_PARENT || last)
				childWidth = MeasureSpec.makeMeasureSpec(innerWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
			else if (lp.width == LayoutParams.WRAP_CONTENT)
				childWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
			else
				childWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			// Every child gets exactly the inner height minus its vertical margins.
			int childHeight = MeasureSpec.makeMeasureSpec(innerHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
			child.measure(childWidth, childHeight);
			if (last)
				slideableView = child;
			else
				underWidth = Math.max(underWidth, child.getMeasuredWidth());
		}
		// Under-children measured at 200 and 300 px, for example, give a range of 300.
		slideRange = underWidth;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Applies the state recorded while no layout had run, so a pane restored as open appears
		// open without sliding.
		if (firstLayout)
			slideOffset = preservedOpenState ? 1.0F : 0.0F;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			// Only the slideable pane is shifted; offset 1 with range 300 puts it 300 px right of
			// its margin start.
			if (child == slideableView)
				left += (int) (slideOffset * slideRange);
			int top = getPaddingTop() + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// Visibility is only recomputed here on the first layout; later layouts leave it as it is.
		if (firstLayout)
			updateObscuredViewsVisibility(slideableView);
		firstLayout = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching re-enters the pre-layout mode, so slides requested before the next layout
		// are recorded rather than animated.
		firstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		firstLayout = true;
		// A copy is iterated so an update that changes the list does not disturb the loop;
		// afterwards all entries are dropped.
		for (PendingChildUpdate update : new ArrayList<PendingChildUpdate>(postedRunnables))
			update.run();
		postedRunnables.clear();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked, or before any child has been measured, the ViewGroup default handling
		// applies and no drag starts.
		if (unableToDrag || slideableView == null)
			return super.onInterceptTouchEvent(ev);
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (unableToDrag || slideableView == null)
			return super.onTouchEvent(ev);
		dragHelper.processTouchEvent(ev);
		// Claims every event so the rest of the gesture keeps reaching the drag helper.
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Uses isOpen, so state saved before the first layout carries the preserved flag.
		state.isOpen = isOpen();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Setting the flag first matters when this runs before the first layout: openPane and
		// closePane then only record the target. Restoring an open pane also clears any lock.
		preservedOpenState = saved.isOpen;
		if (saved.isOpen)
			openPane();
		else
			closePane();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the layout.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejects params of other classes so they are converted by generateLayoutParams, and the
		// casts in measure and layout hold.
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Margins are honored in both measure and layout; slideable is reassigned on every onMeasure,
	 * true only for the last child.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/** Whether this child is the pane that slides. */
		boolean slideable;
		/** Paint the pane's layer is drawn with while it slides. */
		Paint layerPaint;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}

	static class SavedState extends BaseSavedState {
		/**
		 * Written to the parcel as an int, 1 for open and 0 for closed.
		 */
		boolean isOpen;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the order writeToParcel wrote: first the superclass state, then the open flag.
		 */
		SavedState(Parcel in, byte unused) {
			super(in);
			isOpen = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(isOpen ? 1 : 0);
		}

		/**
		 * Android needs a static CREATOR field to rebuild a Parcelable from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}
}
