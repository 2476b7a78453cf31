/*
 * Lays its children side by side, each one container width wide, and shows one at a time by
 * scrolling the container to index times width. Touches are watched in onInterceptTouchEvent until
 * the finger moves sideways more than 20 pixels, after which onTouchEvent follows the finger and,
 * on release, snaps to a neighbour or back. Every setter ends in setToScreen, which owns
 * currentScreen. Only selectTab, and a drag that lands on a new screen, notify the listener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of full-width screens (the pages of a book's detail, directory and forum, and the like)
 * of which one shows at a time. A horizontal drag past a third of the width turns to the next or
 * previous screen; the listener is told the index of each screen turned to.
 */
public class DragableSpace extends ViewGroup {
	/**
	 * Index of the shown child, kept within 0 to childCount-1 by setToScreen; it stays 0 while
	 * there are no children.
	 */
	private int currentScreen;
	private OnTabSelectedListener listener;
	/**
	 * Finger x and scroll offset taken at ACTION_DOWN; each move scrolls to downScroll plus the
	 * distance dragged since then.
	 */
	private float downX;
	private int downScroll;
	private boolean dragging;

	public DragableSpace(Context context) {
		super(context);
	}

	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * All three setters replace the same single listener, so the last call wins.
	 */
	public final void setOnScreenChangeListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public final void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public final void setTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public final int getCurrentPage() {
		return currentScreen;
	}

	/**
	 * Turns to the screen as a user's choice does: the listener is told. A screen the space doesn't
	 * hold changes nothing and tells nobody.
	 */
	public final void selectTab(int index) {
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		setToScreen(index);
		if (listener != null) {
			listener.onTabSelected(currentScreen);
		}
	}

	/** Shows the screen without telling the listener. */
	public final void setCurrentScreen(int index) {
		setToScreen(index);
	}

	/** Called once the screens are added: starts at the first. */
	public final void init() {
		setToScreen(0);
	}

	public final void setCurrentPage(int index) {
		setToScreen(index);
	}

	public final void setToScreen(int index) {
		// Clamps the index: with 3 children, 5 becomes 2 and -1 becomes 0; with none, the inner
		// Math.max turns -1 into 0, so the result is 0.
		currentScreen = Math.max(0, Math.min(index, Math.max(0, getChildCount() - 1)));
		// Before the first layout getWidth() is 0, so this scrolls to 0; onLayout scrolls to
		// currentScreen times the real width later.
		scrollTo(currentScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the container's own specs, so every screen is measured to the
			// container's size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with width 480, child 2 spans 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Keeps the shown screen in place after a size change, since the offset depends on the new
		// width.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downScroll = getScrollX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20) {
			dragging = true;
		}
		// Returning true hands the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downScroll = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Example: downScroll 480, finger moves from x 300 to 200, so x is 580 and the view
			// follows the finger forward.
			int x = downScroll + (int) (downX - ev.getX());
			// Keeps the scroll between the first and last screen; with no children the upper bound
			// is negative and the outer max gives 0.
			scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * getWidth())), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = downX - ev.getX();
			int target = currentScreen;
			// With width 480 a drag of more than 160 pixels left turns forward, and more than 160
			// right turns back.
			if (moved > getWidth() / 3f) {
				target = currentScreen + 1;
			} else if (moved < -getWidth() / 3f) {
				target = currentScreen - 1;
			}
			// A target past either end, such as dragging right on screen 0, snaps back without
			// telling the listener.
			if (target != currentScreen && target >= 0 && target < getChildCount()) {
				selectTab(target);
			} else {
				setToScreen(currentScreen);
			}
			// Cleared so the next gesture is intercepted only after it passes the threshold again.
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
