/*
 * A ListView that turns a drag past the top into a pull-to-refresh header and a drag past the
 * bottom into a load-more footer, tracked by the STATUS_ state machine. dispatchTouchEvent drives
 * it. On a press, isAtTop and isAtBottom may enter PULL or REACH. A move in the matching direction
 * then switches to a release state, cancels the list's own scrolling and feeds the finger delta
 * into the header or footer offset. Lifting the finger releases the header or footer. If it is
 * ready, the listener is called and the view enters FREEZING, where every touch goes straight to
 * the list until state is reset through setState or init.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.support.v4.view.MotionEventCompat;

import com.jaltelio.QDReader_C90.R;

public class RefreshableListView extends ListView {

	private final static int STATUS_DEFAULT = 0;

	private final static int STATUS_PULL = 1;
	private final static int STATUS_PULL_RELEASE = 2;

	/**
	 * While FREEZING, dispatchTouchEvent skips all gesture handling.
	 */
	private final static int STATUS_FREEZING = 3;

	private final static int STATUS_REACH = 4;
	private final static int STATUS_REACH_RELEASE = 5;
	private int state;

	protected RefreshHeaderView headerView;
	protected RefreshFooterView footerView;

	private RefreshListener loadMoreListener;
	private RefreshEvents refreshListener;
	protected boolean pullEnabled = true;

	/**
	 * Set to INVALID_POINTER_ID on up or cancel, which makes later moves skip gesture handling
	 * until the next press.
	 */
	private int activePointerId;
	private float downY = 0;
	private float downX = 0;
	private float lastTouchY;
	private boolean interceptedFlag = false;
	/**
	 * Scaled touch slop from ViewConfiguration; it is compared with the pointer's y in the pull
	 * and reach checks.
	 */
	private int touchSlop;

	public RefreshableListView(Context context) {
		super(context);
		init();
	}

	public RefreshableListView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init();
	}

	/**
	 * Static package-level accessors that let other classes in this package read the private
	 * listeners.
	 */
	static RefreshEvents getRefreshListener(RefreshableListView view) {
		return view.refreshListener;
	}

	static RefreshListener getLoadMoreListener(RefreshableListView view) {
		return view.loadMoreListener;
	}

	public final void inflateHeaderContent() {
		View headerContent = LayoutInflater.from(getContext()).inflate(
				R.layout.pull_to_refresh, headerView, false);
		headerView.addView(headerContent);
	}

	public final void setOnRefreshListener(RefreshEvents refreshlistener) {
		refreshListener = refreshlistener;
	}

	/**
	 * Ignored while FREEZING. Otherwise it jumps to the first row, sets the header to its refresh
	 * height and runs releaseHeader, which fires onRefresh and freezes again if the header then
	 * reports ready.
	 */
	public final void completeRefresh() {
		if (state != STATUS_FREEZING) {
			setSelectionFromTop(0, 0);
			headerView.holdAtRefreshHeight();
			releaseHeader();
		}
	}

	public final void setHeaderStateListener(HeaderStateListener headerstatelistener) {
		headerView.headerStateListener = headerstatelistener;
	}

	/**
	 * Public because PullToRefreshListView calls it again. Each call builds a new header and
	 * footer, so any earlier header state listener is left on the old header and must be set
	 * again. The state is reset to DEFAULT.
	 */
	public final void init() {
		Context context = getContext();
		headerView = new RefreshHeaderView(context, this);
		addHeaderView(headerView, null, false);
		footerView = new RefreshFooterView(getContext(), this);
		state = STATUS_DEFAULT;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * A ready header fires onRefresh, scrolls back with a RefreshTask and freezes; otherwise it
	 * scrolls fully away.
	 */
	void releaseHeader() {

		if (headerView.isReadyToRefresh()) {
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			headerView.scrollBack(new RefreshTask(this));
			state = STATUS_FREEZING;
		} else {
			headerView.scrollBackFully();
		}
	}

	Handler handler = new Handler();
	/**
	 * Set when a move looks horizontal over the top rows. Until the next press it stops the pull
	 * check from running.
	 */
	private boolean interceptDown = false;
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean retValue = true;

		if (state == STATUS_FREEZING) {
			retValue = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()&MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {
					downY = ev.getY();
					downX = ev.getX();
					activePointerId = MotionEventCompat.getPointerId(ev, 0);
					lastTouchY = ev.getY();
					// Called for their side effect of setting state to PULL or REACH; the results
					// are ignored.
					isAtTop();
					isAtBottom();
					interceptDown = false;
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					activePointerId = MotionEvent.INVALID_POINTER_ID;
					if (state == STATUS_PULL_RELEASE) {
						releaseHeader();
					} else if (state == STATUS_REACH_RELEASE) {
						if (footerView.isReadyToLoad()) {
							if (loadMoreListener != null)
								loadMoreListener.onRelease();
							// The item count from before loading is handed to RefreshWaitRunnable.
							int i = getAdapter().getCount();
							footerView.scrollBack(new RefreshWaitRunnable(this, i));
							state = STATUS_FREEZING;
						} else {
							footerView.scrollBackFully();
						}
					}
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
						break;
					}
					if(state == STATUS_DEFAULT) {
						isAtTop();
						isAtBottom();
					}

					// With more than one header, edge is the bottom of the second visible child.
					// For example, with edge 300, a move from (50,100) to (80,110) has a y change
					// of 10 (under 20), an x change of 30 (over 20) and y 110 (under 300). So it
					// is treated as horizontal and goes straight to the list.
					int edge = 0;
					int count = getHeaderViewsCount();
					if (count > 1) {
						View childView = getChildAt(1);
						if(childView!=null){
							edge = childView.getBottom();
						}
					}
					if(edge > 0){
						if(ev.getY()-downY<20 && Math.abs(ev.getX()-downX)>20&&ev.getY()<edge){
							interceptDown = true;
							return super.dispatchTouchEvent(ev);
						}
					}
					// Same as state == STATUS_PULL && !interceptDown.
					if (!(state != STATUS_PULL || interceptDown)) {
						int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
						float y = MotionEventCompat.getY(ev, pointerIndex);
						int i1 = (int) (y - lastTouchY);
						lastTouchY = y;

						// A downward delta confirms the pull. A CANCEL is then sent to the list so
						// it stops its own scrolling; any other move drops back to DEFAULT.
						if (i1 > 0 && Math.abs(y) >= touchSlop) {
							state = STATUS_PULL_RELEASE;
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
						} else {
							state = STATUS_DEFAULT;
						}
					} else if (state == STATUS_REACH) {
						int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
						float y = MotionEventCompat.getY(ev, pointerIndex);
						int i1 = (int) (y - lastTouchY);
						lastTouchY = y;

						if (i1 < 0 && Math.abs(y) >= touchSlop) {
							state = STATUS_REACH_RELEASE;
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
						} else {
							state = STATUS_DEFAULT;
						}
					}

					// Returning true keeps the list from scrolling while the header follows the
					// finger.
					if (state == STATUS_PULL_RELEASE) {
						int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
						float y = MotionEventCompat.getY(ev, pointerIndex);
						int i1 = (int) (y - lastTouchY);
						lastTouchY = y;
						int height = headerView.getHeight();
						int offset = 0;
						// pulling down is damped, pushing back up follows the finger
						if (i1 > 0) {
							// For example, with a header height of 100, a 9 px downward move gives
							// an offset of 3 and a height of 103, while a 9 px upward move gives
							// 91.
							offset = i1 * 3 / 9;
							i1 = height + offset;
							setHeaderOffset(i1);

						} else {
							i1 = height + i1;
							setHeaderOffset(i1);
						}
						return true;
					} else {
						if (state == STATUS_REACH_RELEASE) {
							int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
							float y = MotionEventCompat.getY(ev, pointerIndex);
							int i1 = (int) (y - lastTouchY);
							lastTouchY = y;
							// An upward move grows the footer by five ninths: with a height of 60
							// and a move of -9, the footer offset becomes 65.
							int height = footerView.getHeight() - i1 * 5 / 9;

							footerView.setFooterOffset(height);
							return true;
						}
					}
					break;
				}

				case MotionEvent.ACTION_POINTER_DOWN: {
					int actionIndex = MotionEventCompat.getActionIndex(ev);
					// The new pointer becomes the active one, and lastTouchY is reset so the next
					// delta does not jump.
					lastTouchY = MotionEventCompat.getY(ev, actionIndex);
					activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					int i = MotionEventCompat.getActionIndex(ev);
					int pointerId = MotionEventCompat.getPointerId(ev, i);
					// When the active pointer lifts, tracking moves to the other of the first two
					// pointers: if index 0 lifts, index 1 takes over.
					if (pointerId == activePointerId) {
						int j;
						if (i == 0)
							j = 1;
						else
							j = 0;
						lastTouchY = MotionEventCompat.getY(ev, j);
						activePointerId = MotionEventCompat.getPointerId(ev, j);
					}
					break;
				}
				default:
					break;
			}

			retValue = super.dispatchTouchEvent(ev);
		}
		return retValue;
	}

	final void setState(int state) {
		this.state = state;
	}

	private void setHeaderOffset(int offset) {
		headerView.setHeaderOffset(offset);
	}

	/**
	 * True only when interceptedFlag is set, the last visible position equals the adapter count
	 * minus the header count, and the last child's bottom meets the list's bottom edge. In that
	 * case state becomes REACH.
	 */
	private boolean isAtBottom() {
		boolean flag = false;
		if (getChildCount() != 0 && interceptedFlag) {
			if (getLastVisiblePosition() == getAdapter().getCount()-getHeaderViewsCount()
					&& getChildAt(getChildCount() - 1).getBottom() == getBottom()-getTop()) {
				flag = true;
			} else {
				flag = false;
			}
			if(flag){
				state = STATUS_REACH;
			}
		}
		return flag;
	}

	/**
	 * An empty list returns true without changing state. With pulling disabled it returns false.
	 * Otherwise it enters PULL only when position 0 is the first visible row and its top is at 0.
	 */
	private boolean isAtTop() {
		boolean flag;
		if (getChildCount() == 0) {
			flag = true;
		} else if (!pullEnabled) {
			flag = false;
		} else {
			int i = getFirstVisiblePosition();
			if (getChildAt(0).getTop() == 0 && i == 0) {
				flag = true;
			} else {
				flag = false;
			}
			if(flag){
				state = STATUS_PULL;
			}
		}
		return flag;
	}
}
