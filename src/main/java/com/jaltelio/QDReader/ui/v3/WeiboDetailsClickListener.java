/*
 * Passes a click on the bound view to WeiboDetailsActivity.submitReply, which carries out the
 * reply submission.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class WeiboDetailsClickListener implements View.OnClickListener
{

    final WeiboDetailsActivity activity;

    WeiboDetailsClickListener(WeiboDetailsActivity activity)
    {
		this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        WeiboDetailsActivity.submitReply(activity);
    }
}
