/*
 * Runs after a load-more: it reaches the list through owner.owner.owner, scrolls the footer back
 * fully and selects the row at position.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

/**
 * Last step of a load-more: scrolls the footer back and shows the first of the rows just loaded
 * (the list held {@code position} rows before).
 */
final class ScrollStepTask implements Runnable {
	final ScrollStepRunnable owner;
	private final int position;

	ScrollStepTask(ScrollStepRunnable runnable, int position) {
		owner = runnable;
		this.position = position;
	}

	@Override
	public final void run() {
		RefreshableListView listView = owner.owner.owner;
		listView.footerView.scrollBackFully();
		// Selects only a row that exists: 20 rows before and still 20 now leaves the selection
		// alone.
		if (listView.getAdapter() != null && position < listView.getAdapter().getCount())
			listView.setSelection(position);
	}
}
