/*
 * MessageAdapter.getView fills these fields when it inflates a row and stores the holder as the
 * row's tag, so later binds skip findViewById.
 */
package com.jaltelio.QDReader.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one message row, reused when the row is recycled.
 */
final class MessageRowHolder
{
  ImageView avatarView;
  TextViewForMessage contentView;
  ImageView flagIcon;
  View itemView;
  TextView titleText;
  final MessageAdapter owner;

  MessageRowHolder(MessageAdapter paramMessageAdapter)
  {
    this.owner = paramMessageAdapter;
  }
}
