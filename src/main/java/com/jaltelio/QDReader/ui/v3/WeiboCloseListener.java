/*
 * Finishes the Weibo details activity when the view this listener is bound to is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class WeiboCloseListener implements View.OnClickListener
{

    final WeiboDetailsActivity activity;

    WeiboCloseListener(WeiboDetailsActivity activity)
    {
		this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
