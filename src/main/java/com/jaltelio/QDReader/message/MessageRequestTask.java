/*
 * Sends one message body to the item's senderId through the poller's helper, then posts the reply
 * string to the handler. The reply goes under key "re", with the item as obj and the caller's what
 * code.
 */
package com.jaltelio.QDReader.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 消息请求任务，即发送消息
 *
 */
final class MessageRequestTask implements Runnable {
	final MessagePoller owner;
	private final MessageItem item;
	private final int what;
	private final Handler handler;
	MessageRequestTask(MessagePoller poller, MessageItem item, int what,
			Handler handler) {
		this.owner = poller;
		this.item = item;
		this.what = what;
		this.handler = handler;
	}

	@Override
	public final void run() {
		String re = MessagePoller.getHelper(owner).sendMessage(item.senderId, item.msgBody);
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putString("re", re);
		message.setData(data);
		message.obj = item;
		message.what = what;
		handler.sendMessage(message);
	}
}
