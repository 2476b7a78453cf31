/*
 * A plain holder tied to a MessageSyncManager, carrying a message plus its title, summary, count,
 * position and selection flag.
 */
package com.jaltelio.QDReader.message;

final class MsgEntry {
	final MessageSyncManager owner;
	int count;
	int position;
	boolean selected;
	String summary;
	String title;
	MessageItem message;

	private MsgEntry(MessageSyncManager messageSyncManager) {
		super();
		owner = messageSyncManager;
	}

	MsgEntry(MessageSyncManager messageSyncManager, byte byte0) {
		this(messageSyncManager);
	}
}
