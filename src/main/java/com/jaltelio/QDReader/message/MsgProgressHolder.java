/*
 * View holder caching a message row's cover image, content text, progress bar, status icon and
 * time text for its owning MessageAdapter.
 */
package com.jaltelio.QDReader.message;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class MsgProgressHolder
{
  ImageView coverView;
  TextViewForMessage contentView;
  ProgressBar progressBar;
  ImageView statusIcon;
  TextView timeText;
  final MessageAdapter owner;

  MsgProgressHolder(MessageAdapter paramMessageAdapter)
  {
    this.owner = paramMessageAdapter;
  }
}
