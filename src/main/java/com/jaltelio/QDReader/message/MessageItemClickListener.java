/*
 * Where ActionUrlClickListener hands the URL to MsgActivity.handleUrl, this one hands it to the
 * adapter's shared MsgCallback through onOpenUrl. actionUrl is passed as it is, even when null.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

/**
 * Opens the message's action URL through the adapter's link listener when its view is tapped.
 */
final class MessageItemClickListener
  implements View.OnClickListener
{
  private final MessageItem item;
  final MessageAdapter owner;

  MessageItemClickListener(MessageAdapter paramMessageAdapter, MessageItem paramMessageItem)
  {
    this.owner = paramMessageAdapter;
    this.item = paramMessageItem;
  }

  public final void onClick(View paramView)
  {
    MessageAdapter.getLinkListener(this.owner).onOpenUrl(this.item.actionUrl);
  }
}
