/*
 * Caches the six child views of one feedback row, so FeedbackForumAdapter can bind a recycled row
 * through its tag without looking each view up again.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FeedbackForumViewHolder
{
  public TextView bodyText;
  public RelativeLayout bodyBackground;
  public TextView timeText;
  public TextView nicknameText;
  public View leftView;
  public View rightView;

  private FeedbackForumViewHolder() {}

  FeedbackForumViewHolder(byte marker)
  {
    this();
  }
}
