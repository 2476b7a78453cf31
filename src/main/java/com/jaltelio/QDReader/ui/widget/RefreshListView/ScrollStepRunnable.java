/*
 * Runs from the owner's handler after RefreshWaitRunnable and posts a ScrollStepTask with the same
 * step on the list, delayed by the footer's scroll delay.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

final class ScrollStepRunnable
        implements Runnable
{

    ScrollStepRunnable(RefreshWaitRunnable waitRunnable, int step)
    {
    	owner = waitRunnable;
        position = step;
    }

    final RefreshWaitRunnable owner;
    private final int position;
    @Override
    public final void run()
    {
        int d = owner.owner.footerView.getScrollDelay();
        owner.owner.postDelayed( new ScrollStepTask( this, position ), d);
    }
}
