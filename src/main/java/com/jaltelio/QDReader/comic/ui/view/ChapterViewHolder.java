/*
 * Holder for the views of one chapter row: a check box and four text views.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChapterViewHolder
{
  public CheckBox checkBox;
  public TextView countView;
  public TextView dateView;
  public TextView statusView;
  public TextView titleView;

  private ChapterViewHolder()
  {
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  ChapterViewHolder(byte paramByte)
  {
    this();
  }
}
