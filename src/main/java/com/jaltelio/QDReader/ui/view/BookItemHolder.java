/*
 * Caches the views of one book list row so a recycled row can be filled again without looking each
 * view up.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookItemHolder
{
  public TextView authorView;
  public TextView chapterView;
  public ImageView coverView;
  public TextView extraView;
  public TextView indexView;
  public TextView nameView;
  public TextView timeView;

  private BookItemHolder()
  {
  }

  BookItemHolder(byte paramByte)
  {
    this();
  }
}
