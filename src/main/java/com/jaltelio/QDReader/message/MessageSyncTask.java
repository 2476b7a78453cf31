/*
 * Pushes unsent message ids to the socket client on a background thread, which the constructor
 * starts only when the app reports pending items. run sends the ids as a Type 6 frame stamped with
 * the current time, and on success queues an envelope keyed by that stamp. Afterwards it clears
 * the running flag; if the connected flag is set, it clears it too and starts another round.
 */
package com.jaltelio.QDReader.message;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息同步任务
 *
 */
final class MessageSyncTask implements Runnable {
	
	public MessageSyncTask(MsgSocketClient client) {
		this.owner = client;
		if (MsgSocketClient.getApp(owner).getPendingCount() == 0)
			return;
		new Thread(this).start();
	}
	final MsgSocketClient owner;
	
	@Override
	public final void run() {
		try {
			MsgSocketClient.setRunning(owner, true);
			MessageSyncManager manager = MsgSocketClient.getSyncManager(owner);
			MsgSocketClient.getApp(owner).getPendingCount();
			ArrayList<MessageItem> items = manager.getUnsentMessages();
			if (items.size() > 0) {
				JSONArray msgIds = new JSONArray();
				Iterator<MessageItem> i = items.iterator();
				while (i.hasNext()) {
					MessageItem item = i.next();
					msgIds.put(item.msgId);
				}
				long time = System.currentTimeMillis();
				JSONObject raw = new JSONObject();
				raw.put("Type", 6);
				raw.put("MsgIds", msgIds);
				// The stamp string is built from the same time value as the envelope key below, so
				// both are identical.
				raw.put("Stamp", new StringBuilder(String.valueOf(time)).toString());
				boolean done = MsgSocketClient.sendRaw(owner, raw.toString());
				if (done)
					MsgSocketClient.getPendingMessages(owner).add(new MessageEnvelope(owner, items,
							new StringBuilder(String.valueOf(time)).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgSocketClient.setRunning(owner, false);
		if (MsgSocketClient.isConnected(owner)) {
			MsgSocketClient.setConnected(owner, false);
			new MessageSyncTask(owner);
		}
	}
}
