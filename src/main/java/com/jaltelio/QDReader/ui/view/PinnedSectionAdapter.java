package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

/**
 * Base adapter for lists whose items fall into sections; it also tracks whether the list is
 * scrolling and forwards scroll start and idle events.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements
		OnScrollListener {
	public boolean hasHeader = false;
	public boolean scrolling = false;
	private ScrollStateListener listener;
	
	public final void setListener(ScrollStateListener listener) {
		this.listener = listener;
	}
	
	// 0: no section item, 1: item inside a section, 2: last item of a section
	public int getSectionType(int position) {
		// Negative positions and empty adapters count as outside any section.
		if (position < 0 || getCount() == 0)
			return 0;

		// With a header, position 0 is the header and belongs to no section; later positions are
		// shifted down by one so they index section data.
		if (hasHeader && position == 0)
			return 0;

		if (hasHeader)
			position--;

		int sectionIndex = position;
		int sectionType = 0;

		sectionIndex = getSectionForPosition(sectionIndex);
		// Returns 2 when this is the row just before the next section starts. For example, if
		// section 1 begins at 5, position 4 is the last item of section 0. When the next section
		// is -1, the row is treated as a plain inside item.
		int nextSectionPosition = getPositionForSection(sectionIndex + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) 
			return 2;
		sectionType |= 1;
		return sectionType;
	}

	/**
	 * Get section for position
	 * 
	 * @param position
	 *            position to get section for
	 * @return section index
	 */
	public abstract int getSectionForPosition(int position);

	/**
	 * Get position for a section index
	 * 
	 * @param section
	 *            section index
	 * @return -1 if requested section doesn't exists, position otherwise
	 */
	public abstract int getPositionForSection(int section);

	/**
	 * Get the item view for a position
	 * 
	 * @param position
	 *            position in adapter
	 * @param convertView
	 *            view to reuse, may be null
	 * @return item view
	 */
	public abstract View getItemView(int position, View convertView);

	/**
	 * Bind view to a section index and position
	 * 
	 * @param view
	 *            view to bind
	 * @param section
	 *            section index
	 * @param position
	 *            position in adapter to bind to
	 */
	public abstract void bindSectionView(View view, int section, int position);

	@Override
	public void onScroll(AbsListView listView, int visibleItem, int visibleItemCount, int totalCount) {
		// Only GroupListView has a pinned header to move with the first visible item.
		if (listView instanceof GroupListView) {
			((GroupListView) listView).updateHeader(visibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (this.listener != null) {
				this.listener.onScrollStarted();
			}
			this.scrolling = true;
		} else if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (this.listener != null) {
				this.listener.onScrollIdle();
			}
			this.scrolling = false;
		} else {
			// Fling and other non-idle states count as scrolling, but the listener is not told.
			this.scrolling = true;
		}

		// Check if current view is at the first/end position of list.
		final int firstVisiblePosition = listView.getFirstVisiblePosition();
		// First visible position plus child count; a result above getCount means the list end is
		// on screen.
		final int lastVisibleSeen = firstVisiblePosition + listView.getChildCount();
		// At the top or bottom of the list, scrolling is reset to false even while still moving.
		if (firstVisiblePosition == 0 || lastVisibleSeen > this.getCount()) {
			this.scrolling = false;
		}
	}

	protected abstract void updateItemView(View view, int position, boolean isSectionHeader);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View itemView = getItemView(position, convertView);
		// A position is a section header when it is the first position of its own section.
		final boolean isSection = (getPositionForSection(getSectionForPosition(position)) == position);
		updateItemView(itemView, position, isSection);
		return itemView;
	}
}
