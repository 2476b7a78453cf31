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
    	// Reaches the list through the complete runnable and its refresh task to release the
    	// header.
    	owner.refreshTask.owner.releaseHeader();
    }
}
