/*
 * Links the message screen to its message service. On connect it stores the service taken from the
 * binder and completes the list refresh, and on disconnect it sets the stored service to null.
 */
package com.jaltelio.QDReader.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MsgServiceConnection implements ServiceConnection {

    final MsgActivity activity;

    MsgServiceConnection(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        MsgActivity.setMsgService(activity,(MsgService) null);
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        MsgActivity.setMsgService(activity,((MsgBinder) ibinder).getService());
        // The service is stored first because the refresh listener reads it through the activity.
        MsgActivity.getListView(activity).completeRefresh();
    }
}
