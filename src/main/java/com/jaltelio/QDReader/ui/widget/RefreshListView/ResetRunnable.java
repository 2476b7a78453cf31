package com.jaltelio.QDReader.ui.widget.RefreshListView;

final class ResetRunnable
        implements Runnable
{
    ResetRunnable(RefreshCompleteRunnable runnable)
    {
        owner = runnable;
    }

    final RefreshCompleteRunnable owner;

	/**
	 * 重置刷新状态
	 */
    @Override
    public final void run()
    {
    	// Reaches the list through the complete runnable and its refresh task and scrolls its header
    	// fully back, which ends the refresh (as ScrollStepTask does with the footer).
    	owner.refreshTask.owner.headerView.scrollBackFully();
    }
}
