/*
 * Completion callback for the socket client. Unless the client was closed manually, it creates a
 * MessageSyncTask for that client; otherwise it only marks the client connected.
 */
package com.jaltelio.QDReader.message;

final class MsgConfirmAction
  implements MsgVoidCallback
{
  final MsgSocketClient owner;

  MsgConfirmAction(MsgSocketClient paramMsgSocketClient)
  {
    this.owner = paramMsgSocketClient;
  }

  public final void onComplete()
  {
    if (!MsgSocketClient.isManualClose(this.owner))
    {
      new MessageSyncTask(this.owner);
      return;
    }
    MsgSocketClient.setConnected(this.owner, true);
  }
}
