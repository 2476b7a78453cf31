/*
 * Sends the post: a click on the attached view calls sendWeibo on the SendWeiboActivity it holds.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{

    final SendWeiboActivity activity;

    SubmitClickListener(SendWeiboActivity sendweiboactivity)
    {
        activity = sendweiboactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.sendWeibo();
    }
}
