/*
 * Completion callback that creates a new MsgSyncTask for the poller unless the poller reports it
 * is already running.
 */
package com.jaltelio.QDReader.message;

final class ReconnectCheck implements MsgVoidCallback {
    final MessagePoller checker;

    ReconnectCheck(MessagePoller messagepoller)
    {
        checker = messagepoller;
    }

    @Override
    public final void onComplete()
    {
        if(!MessagePoller.isRunning(checker))
            new MsgSyncTask(checker);
    }
}
