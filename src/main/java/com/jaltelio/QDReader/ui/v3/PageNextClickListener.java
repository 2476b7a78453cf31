/*
 * Click handler that moves the fans page to the next index and requests that page for the same
 * weibo user; for example, index 1 becomes 2.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class PageNextClickListener implements View.OnClickListener
{
    final FansHomeActivity activity;

    PageNextClickListener(FansHomeActivity fanshomeactivity)
    {
        activity = fanshomeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.pageIndex = 1 + activity.pageIndex;
        FansHomeActivity.requestWorksFor(activity, activity.weiboUserId, activity.pageIndex);
    }
}
