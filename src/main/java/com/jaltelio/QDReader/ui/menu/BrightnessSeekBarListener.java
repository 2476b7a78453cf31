/*
 * Brightness bar listener of the reader menu: touching the bar unticks the system-brightness box,
 * and releasing it sends the bar's value to the read controller. Nothing is sent while dragging,
 * since onProgressChanged is empty.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.SeekBar;

final class BrightnessSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final QDReaderMenu menu;

  BrightnessSeekBarListener(QDReaderMenu paramQDReaderMenu)
  {
    this.menu = paramQDReaderMenu;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    // Dragging the brightness bar turns off the system-brightness option.
    QDReaderMenu.getSystemCheckBox(this.menu).setChecked(false);
  }

  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    // The value is read from the menu's light seek bar, not the bar passed in, so the listener has
    // to be set on that bar.
    int i = QDReaderMenu.getLightSeekBar(this.menu).getProgress();
    int progress = i;
    // Progress 0 is raised to 1, so brightness is never set to zero.
    if (i == 0)
      progress = 1;
    QDReaderMenu.getReadController(this.menu).setProgress(progress);
  }
}
