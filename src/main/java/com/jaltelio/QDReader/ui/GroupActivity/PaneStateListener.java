/*
 * Settles the activity's pendingTask when the drawer pane moves: closing runs its onSet, opening
 * runs its onCancel, and in both cases the task is cleared so it fires at most once.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

/**
 * Runs the shelf switch chosen in the drawer once the pane has closed over it; a pane opened
 * again instead drops the switch.
 */
final class PaneStateListener implements com.jaltelio.QDReader.ui.widget.PaneStateListener {
	final BooksViewActivity activity;

	PaneStateListener(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPaneClosed() {
		if (activity.pendingTask != null) {
			activity.pendingTask.onSet();
			activity.pendingTask = null;
		}
	}

	@Override
	public final void onPaneOpened() {
		if (activity.pendingTask != null) {
			activity.pendingTask.onCancel();
			activity.pendingTask = null;
		}
	}
}
