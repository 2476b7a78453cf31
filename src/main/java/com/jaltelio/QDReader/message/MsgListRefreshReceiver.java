/*
 * Broadcast receiver that reloads the message list. On the new-message action it starts a
 * MsgLoadTask for the activity with argument 0; other actions are ignored.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class  MsgListRefreshReceiver extends BroadcastReceiver{
    final MsgListActivity activity;
    
    MsgListRefreshReceiver(final MsgListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
    	if (MessageSyncManager.NEW_MESSAGE_ACTION.equals(intent.getAction())) {
    		new MsgLoadTask(this.activity).execute( 0);
    	}   	
    }
}
