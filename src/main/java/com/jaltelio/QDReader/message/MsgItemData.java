/*
 * Holds one message item's title, content and integer type, tied to the sender passed at
 * construction.
 */
package com.jaltelio.QDReader.message;

public final class MsgItemData
{
  public String content;
  final MsgSender sender;
  public String title;
  public int type;

  public MsgItemData(MsgSender paramMsgSender)
  {
    this.sender = paramMsgSender;
  }
}
