/*
 * Holds references to one row's text, icon and container views in public fields, and has no logic
 * of its own.
 */
package com.jaltelio.QDReader.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder
{
  public TextView contentText;
  public TextView countText;
  public LinearLayout container;
  public ImageView iconView;
  public TextView nameText;
  public TextView statusText;
  public TextView summaryText;
  public TextView timeText;
}
