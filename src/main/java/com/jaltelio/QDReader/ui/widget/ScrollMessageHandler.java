/*
 * Handler that animates the pull-down header of a ListViewWithBg back up in steps. Each step is
 * one message that lowers the header height by the scroll step and re-posts itself through the
 * list's refresh handler until a target is reached. What 2 means: shrink toward the pull limit,
 * then start a BackgroundLoadTask. What 4 means: shrink toward the minimum height, then set touch
 * state 5 and notify the pull listener. What -1 means: only a redraw.
 */
package com.jaltelio.QDReader.ui.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollMessageHandler extends Handler
{

    ScrollMessageHandler(ListViewWithBg listviewwithbg)
    {
        super();
        listView = listviewwithbg;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case -1: 
            listView.invalidate();
            return;

        default:
            return;

        case 2: // '\002'
            // Example: height 300, step 40, pull limit 200 gives 260 and 220, each re-posting 2.
            // The next step gives 180, which is at or below 200, so the load task starts and 180
            // is applied.
            ListViewWithBg.setHeaderHeight(listView, ListViewWithBg.getHeaderHeight(listView) - ListViewWithBg.getScrollStep(listView));
            // When the recorded draw time exceeds 10, the animation jumps straight to the pull
            // limit instead of stepping, so this pass ends it.
            if (ListViewWithBg.getMaxDrawTime(listView) > 10L)
                ListViewWithBg.setHeaderHeight(listView, (float)ListViewWithBg.getPullLimit(listView));
            if ((float)ListViewWithBg.getHeaderHeight(listView) <= (float)ListViewWithBg.getPullLimit(listView))
                (new BackgroundLoadTask(listView, (byte)0)).execute(new Integer[] {
                    Integer.valueOf(0)
                });
            else
                ListViewWithBg.getRefreshHandler(listView).sendEmptyMessage(2);
            // The new height is applied on every step, including the final one.
            ListViewWithBg.callApplyHeaderHeight(listView, ListViewWithBg.getHeaderHeight(listView));
            return;

        case 4: // '\004'
            break;
        }
        // This is the same stepping as case 2, but it targets the minimum height and ends by
        // marking the list's touch state rather than starting a load.
        ListViewWithBg.setHeaderHeight(listView, ListViewWithBg.getHeaderHeight(listView) - ListViewWithBg.getScrollStep(listView));
        if (ListViewWithBg.getMaxDrawTime(listView) > 10L)
            ListViewWithBg.setHeaderHeight(listView, (float)ListViewWithBg.getMinHeight(listView));
        if ((float)ListViewWithBg.getHeaderHeight(listView) <= (float)ListViewWithBg.getMinHeight(listView))
        {
            ListViewWithBg.setTouchState(listView, 5);
            // The pull listener is optional. With none set, the animation still finishes and only
            // the notification is skipped.
            if (ListViewWithBg.getPullListener(listView) != null)
            {
                ScrollStateCallback callback = ListViewWithBg.getPullListener(listView);
                callback.onFlingStart();
            }
        } else
        {
            ListViewWithBg.getRefreshHandler(listView).sendEmptyMessage(4);
        }
        ListViewWithBg.callApplyHeaderHeight(listView, ListViewWithBg.getHeaderHeight(listView));
    }

    final ListViewWithBg listView;
}
