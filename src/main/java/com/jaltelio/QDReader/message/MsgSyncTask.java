/*
 * Marks a user's pending messages as read on the server in the background. The constructor starts
 * its own thread, but only when the user id is nonzero. The running flag on the MessagePoller is
 * set for the duration of the work.
 */
package com.jaltelio.QDReader.message;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

final class MsgSyncTask implements Runnable {
	final MessagePoller manager;

	public MsgSyncTask(MessagePoller messagePoller) {
		super();
		manager = messagePoller;
		if (MessagePoller.getApp(manager).getQdUserId() != 0L) {
			(new Thread(this)).start();
		}
	}

	@Override
	public final void run() {
		try {
			MessagePoller.setRunning(manager, true);
			MessageSyncManager msgManager = MessagePoller.getMsgManager(manager);
			MessagePoller.getApp(manager).getQdUserId();
			ArrayList arraylist = msgManager.getUnsentMessages();
			if (arraylist.size() > 0) {
				// comma separated list of message ids
				String s = "";
				MessageItem messageitem;
				for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); s = (new StringBuilder()).append(
						s).append(messageitem.msgId).append(",").toString()) {
					messageitem = (MessageItem) iterator.next();
				}

				String result = MessagePoller.getHelper(manager).markRead(
						s.substring(0, s.length() - 1));
				// Local states change only when the reply's Result is 0. A missing Result reads as
				// -1 and counts as a failure.
				if ((new JSONObject(result)).optInt("Result", -1) == 0) {
					Iterator iterator1 = arraylist.iterator();
					while (iterator1.hasNext()) {
						MessageItem messageitem1 = (MessageItem) iterator1.next();
						messageitem1.state = 4;
					}
					MessagePoller.getMsgManager(manager).updateMessageStates(arraylist);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The catch block swallows every exception, so this line always runs and the running flag
		// is always cleared.
		MessagePoller.setRunning(manager, false);
	}
}
