/*
 * Groups messages from one MsgSender, holding a display name, the last message text and an unread
 * count. The message list starts empty.
 */
package com.jaltelio.QDReader.message;

import java.util.ArrayList;

public final class MsgSenderGroup {
	public ArrayList<MsgItemData> messages;
	public String name;
	public String lastMessage;
	public int unreadCount;
	final MsgSender sender;

	public MsgSenderGroup(MsgSender msgSender) {
		super();
		sender = msgSender;
		messages = new ArrayList();
	}
}
