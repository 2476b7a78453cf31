/*
 * Reads and writes message senders and messages for a user through BookDao queries and the shared
 * database, building SQL where clauses by joining ids into strings. Each loader builds a MsgSender
 * or MessageItem from each cursor row and closes the cursor in finally. If any step throws, the
 * loader returns an empty list. The message loaders also move items in state 2 to state 3 and
 * write them back, and loadNewMessages then clears the sender's unread count.
 */
package com.jaltelio.QDReader.message;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class MsgSenderDao {
	
	public static void saveSender(MsgSender paramMsgSender) {
		ContentValues cv = paramMsgSender.toContentValues();
		// Updates only the row that matches both the sender id and the user id; no row is inserted
		// when none matches.
		DatabaseManager.getDatabase().update(
				"MessageSender", cv,
				("SenderID=" + paramMsgSender.senderId + " and Userid=" + paramMsgSender.userId));
	}

	public static ArrayList loadSenders(long paramLong) {
		Cursor cursor = BookDao.querySenders("Userid=" + paramLong);
		ArrayList localArrayList = new ArrayList();
		
		try {
			while (cursor.moveToNext())
				localArrayList.add(new MsgSender(cursor));
		} catch (Exception localException) {
			localException.printStackTrace();
			localArrayList = new ArrayList();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return localArrayList;
	}

	/**
	 * Pages back through older messages: when lastMessageId is above 0, only ids below it are
	 * kept, and offset is passed on to queryMessages.
	 */
	public static ArrayList loadMessages(long senderId, long userId, long lastMessageId, int offset) {
		String where = "SenderID=" + senderId + " and Userid=" + userId;
		if (lastMessageId > 0L) {
			where = where + " and Id<" + lastMessageId;
		}

		Cursor cursor = BookDao.queryMessages(where, offset);
		ArrayList localArrayList = new ArrayList();
		
		try {
			// Read from last to first so the list ends up in reverse cursor order
			cursor.moveToLast();
			MessageItem localMessageItem;
			// The result of moveToLast is not checked, so with no rows the first read happens off
			// any row, and any exception ends in the catch's empty list.
			do {
				localMessageItem = new MessageItem(cursor);
				localArrayList.add(localMessageItem);
			} while (cursor.moveToPrevious());
			
			Iterator localIterator = localArrayList.iterator();
			while (localIterator.hasNext()) {
				localMessageItem = (MessageItem) localIterator.next();
				// Each message in state 2 is set to 3 in memory and in its row by Id.
				if (localMessageItem.state == 2) {
					localMessageItem.state = 3;
					BookDao.updateMessage(localMessageItem, "Id=" + localMessageItem.id);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			localArrayList = new ArrayList();
		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}
		
		return localArrayList;
	}

	/**
	 * Loads messages newer than lastMessageId, or every message when it is 0 or less, passing -1
	 * as the offset.
	 */
	public static ArrayList loadNewMessages(Long senderId, long userId, long lastMessageId) {
		String where = "SenderID=" + senderId + " and Userid=" + userId;
		if (lastMessageId > 0L)
			where = where + " and Id>" + lastMessageId;

		Cursor cursor = BookDao.queryMessages(where, -1);
		ArrayList localArrayList = new ArrayList();
		
		try {
			cursor.moveToLast();
			MessageItem localMessageItem2;
			do {
				localMessageItem2 = new MessageItem(cursor);
				localArrayList.add(localMessageItem2);
			} while (cursor.moveToPrevious());
			
			for (MessageItem messageItem : (ArrayList<MessageItem>) localArrayList) {
				if (messageItem.state == 2) {
					messageItem.state = 3;
					BookDao.updateMessage(messageItem, "Id=" + messageItem.id);
				}
			}
			
			// Reset the sender's unread counter once its messages have been loaded
			if (localArrayList.size() > 0)
			{
				MessageItem localMessageItem1 = (MessageItem) localArrayList.get(0);
				// A null from findSender throws on the next line, and the catch then returns an
				// empty list while the state updates above stay written.
				MsgSender localMsgSender = findSender(localMessageItem1.senderId, userId);
				if (localMsgSender.unReadCount != 0) {
					localMsgSender.unReadCount = 0;
					saveSender(localMsgSender);
				}
				
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			localArrayList = new ArrayList();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		return localArrayList;
	}

	public static void updateMessage(MessageItem paramMessageItem) {
		BookDao.updateMessage(paramMessageItem, "Id=" + paramMessageItem.id);
	}

	/**
	 * Sums unReadCount over all of the user's senders; any error gives 0.
	 */
	public static int countUnread(long paramLong) {
		Cursor cursor = BookDao.querySenders("UserId=" + paramLong);
		int i = 0;
		
		try {
			while (cursor.moveToNext()) {
				MsgSender sender = new MsgSender(cursor);
				i += sender.unReadCount;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			i = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return i;
	}

	public static ArrayList loadUnsentMessages(long paramLong) {
		// Returns each of the user's messages in State 3, in cursor order.
		Cursor localCursor = BookDao.queryMessages("Userid=" + paramLong + " and State=3", -1);
		ArrayList localArrayList = new ArrayList();
		
		try {
			while (localCursor.moveToNext())
				localArrayList.add(new MessageItem(localCursor));
		} catch (Exception localException) {
			localException.printStackTrace();
			localArrayList = new ArrayList();
		} finally {
			if (localCursor != null && !localCursor.isClosed())
				localCursor.close();
		}
		
		return localArrayList;
	}

	public static MsgSender findSender(long senderId, long userId) {
		Cursor localCursor = BookDao.querySenders("SenderID=" + senderId + " and Userid=" + userId);
		try {
			// Only the first matching row is used; null is returned when there is none or reading
			// fails.
			if (localCursor.moveToNext()) {
				MsgSender localMsgSender = new MsgSender(localCursor);
				return localMsgSender;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		return null;
	}

	public static MessageItem findMessage(long paramLong1, long paramLong2) {
		Cursor cursor = BookDao.queryMessages("MsgId=" + paramLong1 + " and Userid=" + paramLong2, -1);
		
		try {
			// The result of moveToNext is ignored, so a failed read with no match goes to the
			// catch, and null is returned.
			cursor.moveToNext();
			MessageItem localMessageItem = new MessageItem(cursor);
			return localMessageItem;
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return null;
	}
}
