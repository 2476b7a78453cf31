/*
 * Focuses the details screen's reply box and forces the soft keyboard open, leaving existing text
 * as it is, unlike the row listener, which prefills an addressee.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class WeiboReplyFocusListener implements View.OnClickListener
{

    final WeiboDetailsActivity activity;

    WeiboReplyFocusListener(WeiboDetailsActivity activity)
    {
		this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.replyEditText.requestFocusFromTouch();
        activity.inputMethodManager.showSoftInput(activity.replyEditText, 2);
    }
}
