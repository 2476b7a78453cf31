/*
 * Links the message list activity to MsgService. On connect it unwraps the binder, stores the
 * service in the activity and starts the first MsgLoadTask. On disconnect it clears the stored
 * service.
 */
package com.jaltelio.QDReader.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MsgListServiceConnection implements ServiceConnection {
    final MsgListActivity activity;
    
    MsgListServiceConnection(final MsgListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        MsgListActivity.setMsgService(this.activity, null);
    }
    
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        // The cast requires the bound service to return a MsgBinder.
        MsgListActivity.setMsgService(this.activity, ((MsgBinder)binder).getService());

        new MsgLoadTask(this.activity).execute(0);
    }
}
