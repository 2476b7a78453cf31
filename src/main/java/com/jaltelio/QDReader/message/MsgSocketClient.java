/*
 * WebSocket client for the messaging service: it frames outgoing packets as "T<type>:<json>",
 * parses each incoming frame from its first "{" and dispatches on the JSON "Type" field. Chat
 * sends are parked in pendingMessages under a millisecond "Stamp". A reply (type 5) or result
 * (type 7) with the same stamp removes the entry and then either reports to the caller's Handler
 * or marks the messages sent. Opening the socket and each server heartbeat trigger a sync request
 * built from stored settings. The MsgRepository methods hand storage and queries to the sync
 * manager, and a close reopens the connection through the service while shouldReconnect is set.
 */
package com.jaltelio.QDReader.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.AppLogger;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsgSocketClient extends org.java_websocket.client.WebSocketClient implements MsgRepository {
	private BaseApplication app;
	/**
	 * connected and manualClose are set and read only through the static accessors below; no
	 * instance method of this class changes them.
	 */
	private boolean connected;
	private boolean manualClose;
	/** A batch of unsent messages is being handed to the server. */
	private boolean running;
	private MsgService service;
	private MsgVoidCallback confirmAction;
	/**
	 * Packet type codes used in the "T" prefix and the "Type" field; onMessage switches on the
	 * same numbers as literals (1 heartbeat, 3 push, 5 reply, 7 result), so changing a value here
	 * does not change the dispatch.
	 */
	private final int typeHeartbeat = 1;
	/**
	 * Set to the current time on connect, open, every incoming message, ping and pong, and reset
	 * to 0 by a reconnecting close.
	 */
	public long lastActiveTime;
	/**
	 * Holds MessageEnvelope entries for chat sends; requestSync adds them, and takePending or a
	 * failed send removes them.
	 */
	private Vector pendingMessages;
	private MessageSyncManager msgQueue;
	private final int typeSyncRequest = 2;
	private final int typePush = 3;
	private final int typeSendChat = 4;
	private final int typeReply = 5;
	private final int typeRaw = 6;
	private final int typeResult = 7;
	/**
	 * Checked by onClose; clearing it before a close keeps the client from asking the service to
	 * reopen.
	 */
	public boolean shouldReconnect = true;

	public MsgSocketClient(URI uri, MsgService service) {
		super(uri);
		pendingMessages = new Vector();
		confirmAction = new MsgConfirmAction(this);
		this.service = service;
		// Every storage call and the confirm callback installed in onOpen go through this manager.
		msgQueue = MessageSyncManager.getInstance(service);
		app = (BaseApplication) service.getApplicationContext();
	}

	static MessageSyncManager getSyncManager(MsgSocketClient client) {
		return client.msgQueue;
	}

	static void setManualClose(MsgSocketClient client, boolean value) {
		client.manualClose = value;
	}

	static boolean isManualClose(MsgSocketClient client) {
		return client.manualClose;
	}

	static boolean isConnected(MsgSocketClient client) {
		return client.connected;
	}

	static void setConnected(MsgSocketClient client, boolean value) {
		client.connected = value;
	}

	static BaseApplication getApp(MsgSocketClient client) {
		return client.app;
	}

	static Vector getPendingMessages(MsgSocketClient client) {
		return client.pendingMessages;
	}

	@Override
	public final void onClose(int code, String reason, boolean remote) {
		AppLogger.info("client  onClose:"+shouldReconnect);
		// Reconnects only when a service exists and shouldReconnect is set; lastActiveTime is
		// zeroed before reopening.
		if (service != null && shouldReconnect) {
			lastActiveTime = 0;
			service.reopenConnection();
			shouldReconnect = true;
		}
	}

	@Override
	public final void onError(Exception exception) {
		AppLogger.info("client  onError");
		exception.printStackTrace();
	}

	@Override
	public final boolean connectBlocking() throws InterruptedException {
		// Activity is stamped before the blocking connect, so the time reflects the attempt even
		// if it fails.
		lastActiveTime = System.currentTimeMillis();
		AppLogger.info("client  connectBlocking");
		return super.connectBlocking();
	}

	@Override
	public final void onMessage(String text) {
		AppLogger.info("client  onMessage:"+text);
		lastActiveTime = System.currentTimeMillis();
		try {
			// Frames carry a "T<n>:" prefix before the JSON, so "T5:{...}" is parsed from the
			// brace; a frame with no "{" makes substring(-1) throw, and the catch below logs it.
			String json = text.substring(text.indexOf("{"));
			JSONObject packet = new JSONObject(json);
			// A missing or non-numeric Type gives -1, and the frame is dropped.
			int type = packet.optInt("Type", -1);
			switch (type) {
				case -1:
					return;
				case 1:
					// A server heartbeat is answered with a fresh sync request.
					sendSyncRequest();
					break;
				case 3:
					msgQueue.handleSyncResponse(packet, service);
					break;
				case 5:
					// Replies are matched to a pending send by Stamp, and unknown stamps are
					// ignored. The handler gets the envelope's object and code plus the whole
					// reply JSON under "re", which tells it apart from the failure message
					// requestSync sends without data.
					MessageEnvelope envelope = takePending(packet);
					if (envelope == null) {
						return;
					}
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("re", packet.toString());
					message.setData(bundle);
					message.obj = envelope.obj;
					message.what = envelope.arg;
					envelope.handler.sendMessage(message);
					break;
				case 7:
					handleResult(packet);
					break;
				default:
					return;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onWebsocketPing(org.java_websocket.WebSocket socket,
			org.java_websocket.framing.Framedata frame) {
		AppLogger.info("client  onWebsocketPing");
		super.onWebsocketPing(socket, frame);
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public final void sendPing() {
		super.sendPing();
		AppLogger.info("client  sendPing");
	}

	@Override
	public final void onWebsocketPong(org.java_websocket.WebSocket socket,
			org.java_websocket.framing.Framedata frame) {
		AppLogger.info("client  onWebsocketPong");
		super.onWebsocketPong(socket, frame);
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public final void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
		AppLogger.info("client  onOpen");
		lastActiveTime = System.currentTimeMillis();
		// Each open reinstalls confirmAction as the manager's callback and at once asks for
		// messages since the stored stamp and id.
		msgQueue.setCallback(confirmAction);
		sendSyncRequest();
	}

	@Override
	public final void closeBlocking() throws InterruptedException {
		super.closeBlocking();
		AppLogger.info("client  closeBlocking");
	}

	/**
	 * Scans every entry and keeps the last one whose what equals typeSendChat and whose tag equals
	 * the packet's Stamp, then removes only that one. If two sends in the same millisecond share a
	 * stamp, the one added later is matched first.
	 */
	private MessageEnvelope takePending(JSONObject result) {
		if (result != null) {
			String stamp = result.optString("Stamp");
			MessageEnvelope pending = null;
			for (MessageEnvelope each : (Vector<MessageEnvelope>) pendingMessages) {
				boolean eq = each.what == typeSendChat && stamp.equals(each.tag);
				if (eq) pending = each;
			}
			if (pending != null) pendingMessages.remove(pending);
			return pending;
		}
		return null;
	}

	/**
	 * The pending entry is removed whatever the result. Only Result 0 sets its messages to state 4
	 * and stores them; any other or missing Result leaves their states as they were.
	 */
	private void handleResult(JSONObject result) {
		MessageEnvelope msgEnvelope = takePending(result);
		if (msgEnvelope == null) return;
		int status = result.optInt("Result", -1);
		if (status == 0) {
			// The envelope object is either an ArrayList of MessageItem or a single MessageItem,
			// which is wrapped in a list here.
			ArrayList pack;
			if (msgEnvelope.obj instanceof ArrayList) {
				pack = (ArrayList) msgEnvelope.obj;
			} else {
				pack = new ArrayList();
				pack.add(msgEnvelope.obj);
			}
			Iterator it = pack.iterator();
			while (it.hasNext()) {
				MessageItem item = (MessageItem) it.next();
				item.state = 4;
			}
			msgQueue.updateMessageStates(pack);
			return;
		} else {
			return;
		}
	}

	/**
	 * TimeStamp is the stored "SettingUpdateBookTimeStamp" setting when one exists, otherwise the
	 * current time. MsgId is the id stored for the current user, "0" if none. A JSONException
	 * drops the request rather than sending a partial packet.
	 */
	private void sendSyncRequest() {
		JSONObject sync = new JSONObject();
		try {
			sync.put("Type", typeSyncRequest);
			long time = System.currentTimeMillis();
			SettingItem about = BookDao.getSetting("SettingUpdateBookTimeStamp");
			if (about != null) time = Long.valueOf(about.value);
			sync.put("TimeStamp", time);
			String logId = SettingsStore.getString("MsgLogId_" + app.getQdUserId(), "0");
			sync.put("MsgId", logId);
		} catch (JSONException e) {
			e.printStackTrace();
			sync = null;
		}
		if (sync != null) sendPacket(typeSyncRequest, sync.toString());
	}

	/**
	 * Lets other classes in the package send a type-6 packet with a body they have already built;
	 * returns whether the send went through.
	 */
	static boolean sendRaw(MsgSocketClient client, String body) {
		return client.sendPacket(client.typeRaw, body);
	}

	/**
	 * Frames the body as "T" + type + ":" + body, so type 2 gives "T2:{...}". Any exception from
	 * send, such as on a socket that is not open, makes the service open a connection and returns
	 * false instead of throwing.
	 */
	private boolean sendPacket(int type, String body) {
		boolean didRun = false;
		try {
			AppLogger.info("send:T" + type + ":" + body);
			send("T" + type + ":" + body);
			didRun = true;
		} catch (Exception e) {
			service.openConnection();
			didRun = false;
		}
		return didRun;
	}

	@Override
	public final void requestSync(BaseActivity activity, Handler handler, int messageType,
			MessageItem item) {
		// This millisecond time, as a string, is the Stamp that later replies and results are
		// matched on.
		long stamp = System.currentTimeMillis();
		JSONObject sync = new JSONObject();
		try {
			sync.put("Type", typeSendChat);
			sync.put("ToUserId", item.senderId);
			sync.put("Body", item.msgBody);
			sync.put("Stamp", stamp + "");
		} catch (JSONException e) {
			e.printStackTrace();
			sync = null;
		}
		if (sync != null) {
			// The entry is recorded before the send, so a reply that comes back first finds it; a
			// failed send drops it and is reported straight back to the handler with no "re" data.
			MessageEnvelope pending = new MessageEnvelope(this, item, stamp+"", handler, messageType);
			pendingMessages.add(pending);
			boolean sent = sendPacket(typeSendChat, sync.toString());
			if (!sent) {
				pendingMessages.remove(pending);
				Message msg = Message.obtain();
				msg.what = messageType;
				msg.obj = item;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * The storage and query methods below pass straight through to the sync manager; only
	 * requestSync uses the socket.
	 */
	@Override
	public final long insertMsg(MessageItem item) {
		return msgQueue.saveMessage(item);
	}

	@Override
	public final void saveMsg(MessageItem item) {
		msgQueue.confirmSent(item);
	}

	@Override
	public final void updateSender(MsgSender sender) {
		msgQueue.saveSender(sender);
	}

	@Override
	public final ArrayList getMsgs(long userId, long senderId, long start,
			int count) {
		return msgQueue.getMessages(userId, senderId, start, count);
	}

	@Override
	public final ArrayList getMsgsPaged(Long userId, long senderId, long offset) {
		return msgQueue.getNewMessages(userId, senderId, offset);
	}

	@Override
	public final ArrayList getSenders(long userId) {
		return msgQueue.getSenders(userId);
	}

	@Override
	public final void markRead(long senderId, long userId) {
		msgQueue.markRead(senderId, userId);
	}

	@Override
	public final void removeSender(long userId) {
		msgQueue.removeSender(userId);
	}

	/** Sends these headers (name to value) with the next opening handshake, in place of earlier ones. */
	public final void setHeaders(java.util.Map headers) {
		// Keys and values go through String.valueOf, so a null is sent as the text "null".
		clearHeaders();
		for (Object each : headers.entrySet()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) each;
			addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
	}

	/**
	 * Other classes in the package set the batch flag through this accessor.
	 */
	static void setRunning(MsgSocketClient client, boolean running) {
		client.running = running;
	}

}
