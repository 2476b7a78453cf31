/*
 * Tells the owner's refresh listener that refreshing finished, pads this step to at least 500 ms
 * by sleeping the calling thread, then posts a RefreshCompleteRunnable to the owner's handler to
 * continue the chain there.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.os.Handler;

final class RefreshTask
        implements Runnable
{
    RefreshTask(RefreshableListView listView)
    {
        owner = listView;
    }

    final RefreshableListView owner;

    @Override
    public final void run()
    {
        long l = System.currentTimeMillis();

        //取得刷新监听
        RefreshEvents refreshlistener = RefreshableListView.getRefreshListener(owner);

        if(refreshlistener != null)
        {
            refreshlistener.onRefreshFinished();
        }

        long l1 = System.currentTimeMillis();
        // 防止刷新太快，至少间隔五百毫秒
        l1 = 500L - (l1 - l);
        Object obj;
        if(l1 > 0L)
            try
            {
                Thread.sleep(l1);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }

        obj = owner.handler;
        
        Runnable runnable = new RefreshCompleteRunnable(this);
        ((Handler) (obj)).post(runnable);
    }
}
