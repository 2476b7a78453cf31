package com.jaltelio.QDReader.message;

import android.view.View;

final class PopupClickListener implements android.view.View.OnClickListener {
    final MsgActivity activity;

    PopupClickListener(MsgActivity msgactivity)
    {
        activity = msgactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Each popup item view carries a MsgItemData tag; a view without one throws here.
        MsgItemData tag = (MsgItemData)view.getTag();
        activity.handleUrl(tag.content);
        // The popup is dismissed after the action runs, and only if it exists and is still
        // showing.
        if(MsgActivity.getPopup(activity) != null && MsgActivity.getPopup(activity).isShowing())
            MsgActivity.getPopup(activity).dismiss();
    }
}
