/*
 * Keeps the single label view of a title row so it can be reused.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class TitleHolder
{
  public TextView label;
}
