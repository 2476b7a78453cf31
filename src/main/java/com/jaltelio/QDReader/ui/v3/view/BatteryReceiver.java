/*
 * Keeps the reader's battery display current: on each battery-changed broadcast it turns the raw
 * level into a percentage, stores it on the ReadingLayout and copies it to the page loader when
 * one exists.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver{
  
  final ReadingLayout reader;

  BatteryReceiver(ReadingLayout readingLayout){
     this.reader = readingLayout;
  }

  @Override
  public final void onReceive(Context context, Intent intent){
     String action = intent.getAction();
     if (Intent.ACTION_BATTERY_CHANGED.equals(action)){
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // Integer percentage that truncates: level 2 of scale 3 gives 66, and a missing scale
        // falls back to 100.
        ReadingLayout.setBatteryLevel(reader, level * 100 / scale);
        if (reader.pageLoader != null)
           reader.pageLoader.batteryLevel = ReadingLayout.accessBatteryLevel(reader);
     }
  }
}
