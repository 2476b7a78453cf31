/*
 * Closes the shake screen: any click on the view this listener is attached to finishes the
 * ShakeActivity it holds.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{

    final ShakeActivity activity;

    CloseClickListener(ShakeActivity shakeactivity)
    {
        activity = shakeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
