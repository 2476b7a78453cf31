package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.wheelview.WheelView;

final class TimePickerClickListener
  implements DialogInterface.OnClickListener
{
  final QDReaderMenu menu;
  private final WheelView hourWheel;
  private final WheelView minuteWheel;
  private final int currentHour;
  private final int currentMinute;

  TimePickerClickListener(QDReaderMenu paramQDReaderMenu, WheelView paramWheelView1, WheelView paramWheelView2, int paramInt1, int paramInt2)
  {
    this.menu = paramQDReaderMenu;
    this.hourWheel = paramWheelView1;
    this.minuteWheel = paramWheelView2;
    this.currentHour = paramInt1;
    this.currentMinute = paramInt2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // When "No timer" is checked, the stop timer is just cancelled and no new time is scheduled.
    if (QDReaderMenu.isTimeChecked(this.menu))
    {
      QDReaderMenu.cancelTtsStop(this.menu);
    }
    else
    {
      // seconds from now until the picked time, wrapping to the next day
      int seconds = (this.hourWheel.getCurrentItem() * 60 + this.minuteWheel.getCurrentItem() - (60 * this.currentHour + this.currentMinute)) * 60;
      // A picked time equal to or earlier than now means tomorrow, e.g. now 23:30, picked 00:15
      // gives -83100 s, plus 86400 = 3300 s.
      if (seconds <= 0)
        seconds += 86400;
      // Any earlier schedule is cancelled first so only one timer is ever pending.
      QDReaderMenu.cancelTtsStop(this.menu);
      QDReaderMenu.scheduleTtsStop(this.menu, seconds);
    }
    // reading aloud starts; the timer, if set, stops it
    QDReaderMenu.getReadController(this.menu).onTtsStart();
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
  }
}
