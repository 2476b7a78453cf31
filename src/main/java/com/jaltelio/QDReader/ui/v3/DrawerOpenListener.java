/*
 * When the sliding drawer opens, marks the activity as matched and then asks it to load records,
 * in that order.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener
{

    final ShakeActivity activity;

    DrawerOpenListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void onDrawerOpened()
    {
        ShakeActivity.setMatched(activity, Boolean.valueOf(true));
        activity.loadRecords();
    }
}
