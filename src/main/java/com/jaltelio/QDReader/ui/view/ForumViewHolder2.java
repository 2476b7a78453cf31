/*
 * Caches the child views of one forum list row, so ForumCommentAdapter finds them once when the
 * row is inflated and then reuses them through the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.message.TextViewForMessage;

final class ForumViewHolder2 {
  public TextView nicknameView;

  public Button downButton;

  public TextView timeView;

  public LinearLayout itemLayout;

  public Button commentButton;

  public ImageView userIconView;
  
  public TextView fromView;

  public TextViewForMessage bodyView;

  public TextView subjectView;
  
  public Button upButton;
  
  private ForumViewHolder2() {}
  
  /**
   * The byte parameter is ignored.
   */
  ForumViewHolder2(byte paramByte) {
    this();
  }
}
