/*
 * Posted to the list's handler by RefreshTask; it calls the refresh listener's onLoadMore when one
 * is registered, then schedules a ResetRunnable 500 ms later to scroll the header back.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.os.Handler;

final class RefreshCompleteRunnable
        implements Runnable
{

    RefreshCompleteRunnable(RefreshTask refreshtask)
    {
        refreshTask = refreshtask;
    }

    final RefreshTask refreshTask;
    @Override
    public final void run()
    {
        if(RefreshableListView.getRefreshListener(refreshTask.owner) != null)
            RefreshableListView.getRefreshListener(refreshTask.owner).onLoadMore();
        Handler handler = refreshTask.owner.handler;
        ResetRunnable resetRunnable = new ResetRunnable( this );
        handler.postDelayed(resetRunnable, 500L);
    }
}
