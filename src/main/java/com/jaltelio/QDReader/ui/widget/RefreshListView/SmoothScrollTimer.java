/*
 * Animates the owning header's offset from its scroll start height down by its scroll distance,
 * ticking every 30 ms. beginScroll records the start time; each tick interpolates elapsed over
 * duration, and onFinish snaps to the end offset, applies and resets any pending animation id, and
 * starts any finish runnable once.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

/**
 * 滚动帮助类
 *
 */
final class SmoothScrollTimer
        extends CountDownTimer
{
    private float inverseDuration;

    private long startTime;

    public SmoothScrollTimer(RefreshHeaderView owner, long millisInFuture)
    {
        super(millisInFuture, 30);
        this.owner = owner;
        this.inverseDuration = (1.0F / (float)millisInFuture);
    }

    final RefreshHeaderView owner;


    final public void beginScroll()
    {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        start();
    }

    @Override
    final public void onFinish()
    {

        if (RefreshHeaderView.getAnimationId(owner) != -1)
        {
            owner.listView.setState( RefreshHeaderView.getAnimationId(owner));
            RefreshHeaderView.resetAnimationId(owner);
        }
        owner.setHeaderOffset( (int) (RefreshHeaderView.getScrollStartHeight(owner) - RefreshHeaderView.getScrollDistance(owner) * 1.0F) );
        if( RefreshHeaderView.getFinishRunnable(owner) != null ){
        	Runnable pendingRunnable = RefreshHeaderView.getFinishRunnable(owner);
        	Thread thread = new Thread(pendingRunnable);
        	thread.start();
        	RefreshHeaderView.clearFinishRunnable(owner);
        }
    }

    @Override
    final public void onTick(long millisUntilFinished)
    {
        // With 300 ms duration, start height 200 and distance 200, a tick 150 ms in gives f 0.5
        // before interpolation; a linear interpolator would set offset 100.
        float f = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime) * inverseDuration;
        f = RefreshHeaderView.getInterpolator().getInterpolation(f);
        owner.setHeaderOffset((int)( RefreshHeaderView.getScrollStartHeight(owner) - f * RefreshHeaderView.getScrollDistance(owner)) );
    }
}
