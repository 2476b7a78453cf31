/*
 * Calls startScroll on the owner's load-more listener, if any, then keeps this step at least 500
 * ms long by sleeping the calling thread. Afterwards it posts a ScrollStepRunnable carrying the
 * same step value to the owner's handler.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.os.Handler;

final class RefreshWaitRunnable
        implements Runnable
{
    RefreshWaitRunnable(RefreshableListView listView, int step)
    {
        owner = listView;
        position = step;
    }

    final RefreshableListView owner;
    private final int position;
    @Override
    public final void run()
    {
        long l = System.currentTimeMillis();
        
        if(RefreshableListView.getLoadMoreListener(owner) != null)
        {
        	RefreshableListView.getLoadMoreListener(owner).startScroll();
        }
        
        long l1 = System.currentTimeMillis();
        // With no listener the elapsed time is near 0, so the thread sleeps almost the full 500
        // ms.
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
        ScrollStepRunnable stepRunnable = new ScrollStepRunnable( this, position );
        ((Handler) (obj)).post(stepRunnable);
    }
}
