/*
 * On any broadcast it receives, it logs the call and starts DailyWorksService and MsgService,
 * without looking at the intent's action or extras.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.message.MsgService;

public class StartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        com.jaltelio.QDReader.util.Logger.log("StartReceiver onReceive()");
        Intent startServiceIntent = new Intent();
        startServiceIntent.setClass(context, DailyWorksService.class);
        context.startService(startServiceIntent);
        context.startService(new Intent(context, MsgService.class));
    }
}
