/*
 * Click handler for a sender row. It reads the MsgSenderGroup from the view's tag and shows the
 * more menu when the group has messages. Otherwise it passes the last message to handleUrl.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class MsgClickListener implements View.OnClickListener {
    final MsgActivity activity;
    
    MsgClickListener(final MsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
    	final MsgSenderGroup group = (MsgSenderGroup)view.getTag();
    	if (group.messages.size() > 0) {
    		MsgActivity.showMoreMenu(this.activity, view);
    	} else {
    		this.activity.handleUrl(group.lastMessage);
    	}
    }
}
