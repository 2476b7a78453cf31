/*
 * When the sliding drawer closes, sets the activity's matched flag to false through the static
 * setMatched accessor, and changes nothing else.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SlidingDrawer;

final class DrawerCloseListener
    implements SlidingDrawer.OnDrawerCloseListener
{

    final ShakeActivity activity;

    DrawerCloseListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void onDrawerClosed()
    {
        ShakeActivity.setMatched(activity, Boolean.valueOf(false));
    }
}
