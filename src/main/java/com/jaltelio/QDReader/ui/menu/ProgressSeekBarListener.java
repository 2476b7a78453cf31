/*
 * Reading-progress bar listener: while dragging it shows the position as a percentage in the
 * menu's text view, and on release it passes the percentage to the read controller.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.SeekBar;

import java.text.DecimalFormat;

final class ProgressSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final QDReaderMenu readerMenu;

  ProgressSeekBarListener(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // progress is in tenths of a percent
    QDReaderMenu.getProgressValueText(this.readerMenu).setText(String.valueOf(new DecimalFormat("#0.0").format(0.1F * paramInt)) + "%");
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    // Converts tenths of a percent to a percent, so progress 1000 maps to 100.0.
    float f = paramSeekBar.getProgress() * 0.1F;
    QDReaderMenu.getReadController(this.readerMenu).setProgressValue(f);
    QDReaderMenu.getLightSeekBar(this.readerMenu);
  }
}
