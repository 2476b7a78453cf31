/*
 * Worker thread that takes queued entries from the sync manager one at a time and shows either a
 * URL notification or a chapter-update notification for each.
 */
package com.jaltelio.QDReader.message;

final class SendThread extends Thread {
    final MessageSyncManager manager;

    private SendThread(MessageSyncManager messagesyncmanager)
    {
        manager = messagesyncmanager;
    }

    SendThread(MessageSyncManager messagesyncmanager, byte marker)
    {
        // The byte argument is ignored; it only selects this package-visible constructor.
        this(messagesyncmanager);
    }

    @Override
    public final void run()
    {
    	MessageSyncManager pusher = manager;
        do
            try
            {
                MsgEntry msg = (MsgEntry)MessageSyncManager.getQueue(pusher).take();
                if(msg.selected)
                    MessageSyncManager.showUrlNotification(pusher, msg.position, msg.count, msg.message);
                else
                    MessageSyncManager.showChapterUpdateNotification(pusher, msg.position, msg.title, msg.summary);
            }
            catch(InterruptedException e)
            {
                // take blocks until an entry arrives; an interrupt is only logged and the loop
                // continues, so interrupting does not stop the thread.
                e.printStackTrace();
            }
        while(true);
    }
}
