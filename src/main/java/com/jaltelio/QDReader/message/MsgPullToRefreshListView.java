/*
 * Pull-to-refresh list that reports each new touch to an optional callback before handling it as
 * usual.
 */
package com.jaltelio.QDReader.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;

public class MsgPullToRefreshListView extends PullToRefreshListView
{
    private ListClickListener touchCallback;

    public final void setTouchCallback(ListClickListener listclicklistener)
    {
        touchCallback = listclicklistener;
    }

    public MsgPullToRefreshListView(Context context)
    {
        super(context);
    }

    public MsgPullToRefreshListView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Action 0 is MotionEvent.ACTION_DOWN, so the callback fires once per gesture, at its
        // start, and only when one has been set.
        if(motionevent.getAction() == 0 && touchCallback != null)
            touchCallback.onClick();
        // The event is always passed on, so the callback never blocks scrolling, pull-to-refresh
        // or item clicks.
        return super.dispatchTouchEvent(motionevent);
    }
}
