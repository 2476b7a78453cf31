/*
 * Contract for storing and querying messages and their senders per user. It also declares a sync
 * request that reports back through an Android Handler using a caller-chosen message code.
 */
package com.jaltelio.QDReader.message;

import android.os.Handler;

import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

public abstract interface MsgRepository
{
  public abstract ArrayList getMsgs(long paramLong1, long paramLong2, long paramLong3, int paramInt);

  /**
   * As MsgPagingTask calls it, the arguments are a sender id, the user id and the last loaded
   * message id, with 0 for the first page.
   */
  public abstract ArrayList getMsgsPaged(Long paramLong, long paramLong1, long paramLong2);

  public abstract ArrayList getSenders(long paramLong);

  public abstract long insertMsg(MessageItem paramMessageItem);

  public abstract void markRead(long paramLong1, long paramLong2);

  public abstract void removeSender(long paramLong);

  public abstract void requestSync(BaseActivity paramBaseActivity, Handler paramHandler, int paramInt, MessageItem paramMessageItem);

  public abstract void saveMsg(MessageItem paramMessageItem);

  public abstract void updateSender(MsgSender paramMsgSender);
}
