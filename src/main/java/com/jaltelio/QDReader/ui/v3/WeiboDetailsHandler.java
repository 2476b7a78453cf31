/*
 * Runs on the looper of the thread that created it; for what 0 it has the details activity refresh
 * its reply adapter, and it ignores every other code.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;

final class WeiboDetailsHandler extends Handler
{

    final WeiboDetailsActivity activity;

    WeiboDetailsHandler(WeiboDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        // WeiboReplyRefreshListener posts this code after storing the freshly loaded data on the
        // activity.
        case 0:
            WeiboDetailsActivity.refreshAdapter(activity);
            break;
        }
    }
}
