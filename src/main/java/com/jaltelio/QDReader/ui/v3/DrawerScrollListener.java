/*
 * Listens for a sliding drawer's scroll start and end and takes no action on either; it only keeps
 * a reference to the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class DrawerScrollListener
    implements SlidingDrawer.OnDrawerScrollListener
{

    final ShakeActivity activity;

    DrawerScrollListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void onScrollEnded()
    {
    }

    @Override
    public final void onScrollStarted()
    {
    }
}
