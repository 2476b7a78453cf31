package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterProgress;
import com.jaltelio.QDReader.model.ReaderOffsets;
import com.jaltelio.QDReader.model.SettingItem;

import java.util.ArrayList;

public final class AdHandler {
	public static boolean insertPraise(ChapterProgress msg) {
		ContentValues values = new ContentValues();
		// Field names do not match the columns: status goes to Id, readTime to QDUserId, pageCount
		// to QDBookId, chapterIndex to ChapterId, currentPage to Status, lastUpdate to CreateTime.
		// Every reader and writer of praise rows relies on this same mapping.
		values.put("Id", msg.status);
		values.put("QDUserId", msg.readTime);
		values.put("QDBookId", msg.pageCount);
		values.put("ChapterId", msg.chapterIndex);
		values.put("Status", msg.currentPage);
		values.put("CreateTime", msg.lastUpdate);
		// Id is put and then removed, so the praise row never carries the caller's value; the
		// database assigns it on insert.
		values.remove("Id");
		// True only when insert returns a row id above zero.
		if( AppDataCenter.dataCenter.getDatabase().insert("praise", values) > 0L )
			return true;
		return false;
	}
	
	/**
	 * Returns the first matching praise row, or null when none matches or the query throws.
	 */
	public static ChapterProgress queryPraise(int bookId, int chapterId, long UserId) {
		Cursor cursor = null;
		try {
			cursor = AppDataCenter.dataCenter.getDatabase().query("praise", null, "QDBookId="+bookId + " and ChapterId="+chapterId+" and QDUserId="+UserId, null);
			ChapterProgress msg = new ChapterProgress();
			if (cursor.moveToNext()) 
			{
				// Reads back with the same column-to-field mapping that insertPraise writes, so
				// the two must change together.
				msg.status = cursor.getInt(cursor.getColumnIndex("Id"));
				msg.pageCount = cursor.getInt(cursor.getColumnIndex("QDBookId"));
				msg.chapterIndex = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				msg.currentPage = cursor.getInt(cursor.getColumnIndex("Status"));
				msg.lastUpdate = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				msg.readTime = cursor.getLong(cursor.getColumnIndex("QDUserId"));
				return msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	
	/**
	 * Lists praise rows of one book and user whose Status is 2. Returns an empty list when nothing
	 * matches and null when the query throws, so callers must handle both.
	 */
	public static ArrayList queryPraisedChapters(int bookId, long UserId) {
		ArrayList<ChapterProgress> list = new ArrayList<ChapterProgress>();
		Cursor cursor = null;
		try {
			cursor = AppDataCenter.dataCenter.getDatabase()
					.query("praise", null, "QDBookId="+bookId + " and Status=2" + " and QDUserId="+UserId, null);
			while (cursor.moveToNext()) {
				ChapterProgress msg = new ChapterProgress();
				msg.status = cursor.getInt(cursor.getColumnIndex("Id"));
				msg.pageCount = cursor.getInt(cursor.getColumnIndex("QDBookId"));
				msg.chapterIndex = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				msg.currentPage = cursor.getInt(cursor.getColumnIndex("Status"));
				msg.lastUpdate = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				msg.readTime = cursor.getLong(cursor.getColumnIndex("QDUserId"));
				list.add(msg);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Sets Status to 1 for each listed chapter in one transaction. The chapter ids are put into
	 * the SQL text as given, so each must be a plain number. An empty array still commits and
	 * returns true.
	 */
	public static boolean updatePraiseStatus(int bookId, String[] chapterIds, long userId)
	{
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (String chapterId : chapterIds)
			{
				ContentValues value = new ContentValues();
				// Changing the status from 2 to 1 takes the row out of queryPraisedChapters, which
				// selects only Status 2.
				value.put("Status", 1);
				AppDataCenter.dataCenter.getDatabase().update("praise", 
						value, "QDBookId = "+bookId + " and ChapterId="+chapterId+" and QDUserId="+userId);
			}
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
			ret = true;
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			// endTransaction runs even after an exception, and without setTransactionSuccessful
			// every update in the loop is rolled back.
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return ret;
		
	}
	
	/**
	 * Deletes the praise rows of the listed chapters in one transaction; the result is true only
	 * if every delete ran without throwing.
	 */
	public static boolean deletePraise(int bookId, String[] chapterIds, long userId)
	{
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (String chapterId : chapterIds)
			{
				ContentValues value = new ContentValues();
				value.put("Status", 1);
				AppDataCenter.dataCenter.getDatabase().delete("praise", 
						"QDBookId = "+bookId + " and ChapterId="+chapterId+" and QDUserId="+userId);
			}
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
			ret = true;
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return ret;
		
	}
	
	
	/**
	 * Each element must be a ChapterProgress. Its pageCount, chapterIndex and readTime fields act
	 * as book, chapter and user ids, the same mapping insertPraise uses.
	 */
	public static boolean deletePraises(ArrayList BookAtts) {
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (int i = 0; i < BookAtts.size(); i++) {
				ChapterProgress msg = (ChapterProgress)BookAtts.get(i);
				AppDataCenter.dataCenter.getDatabase().delete("praise", 
						"QDBookId = "+msg.pageCount + " and ChapterId="+msg.chapterIndex+" and QDUserId="+msg.readTime);
			}
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return ret;
	}
	

	/**
	 * Always returns true, even when the transaction rolls back after an exception.
	 */
	public static boolean deleteCategory(int categoryId) {
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			// books of the removed category fall back to category type 0
			ContentValues values = new ContentValues();
			values.put("categorytype", 0);
			// Books are reset before the category row is deleted, and both steps share one
			// transaction, so either both happen or neither does.
			AppDataCenter.dataCenter.getDatabase().update("book", values, "categoryid="+categoryId);
			AppDataCenter.dataCenter.getDatabase().delete("category", "id="+categoryId);
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return true;
	}
	

	/**
	 * Each element must be a BookEntity. A ClassCastException rolls back every update already made
	 * in the loop.
	 */
	public static boolean updateBooks(ArrayList list) {
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				BookEntity book = (BookEntity)list.get(i);
				AppDataCenter.dataCenter.getDatabase().update("book", book.toContentValues(), "bookid = "+book.bookId);
			}
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return ret;
	}

	/**
	 * Each element of BookAtts is turned into text and used as a QDBookId, so it must print as a
	 * plain number.
	 */
	public static boolean updateBookNotify(ArrayList BookAtts, long UserId, int notify) {
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (int i = 0; i < BookAtts.size(); i++) {
				ContentValues msg = new ContentValues();
				msg.put("UpdateNotify", notify);
				AppDataCenter.dataCenter.getDatabase().update("book", msg, "QDBookId="+BookAtts.get(i)+" and QDUserId="+UserId);
			}
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return ret;
	}

	/**
	 * BookId is removed from the values so the update cannot change the key it matches on.
	 */
	public static boolean updateBook(BookEntity book) {
		ContentValues values = book.toContentValues();
		values.remove("BookId");
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "BookId=" + book.bookId);
		if (result > 0)
			return true;
		return false;
	}

	/**
	 * chapterIndex, chapterOffset and position go to Position, Position2 and Position3. Returns
	 * false when no book row has that BookId.
	 */
	public static boolean updateReadProgress(int bookId, int chapterIndex, int chapterOffset, int position, float readPercent, int unreadChapter, String lastReadChapterTitle) {
		ContentValues values = new ContentValues();
		values.put("Position", chapterIndex);
		values.put("Position2", chapterOffset);
		values.put("Position3", position);
		values.put("ReadPercent", readPercent);
		values.put("UnReadChapter", unreadChapter);
		values.put("lastReadChapter", lastReadChapterTitle);
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "BookId=" + bookId);
		if (result > 0)
			return true;
		return false;
	}

	public static boolean markRead(int bookId, long lastReadTime) {
		ContentValues values = new ContentValues();
		values.put("LastReadTime", lastReadTime);
		// Reading a book clears its HasNew flag along with the time update.
		values.put("HasNew", 0);
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "BookId=" + bookId);
		if (result > 0)
			return true;
		return false;
	}

	/**
	 * The one chapter id, name and time are written to the last, local last and local last VIP
	 * columns alike. The row is matched on QDBookId and QDUserId, not BookId.
	 */
	public static boolean updateLastChapter(int bookId, int lastChapterId, long lastChapterTime, String lastChapterName, long qdUserId, int unreadChapter) {
		ContentValues values = new ContentValues();
		values.put("LastChapterId", lastChapterId);
		values.put("LastChapterTime", lastChapterTime);
		values.put("LocalLastChapterId", lastChapterId);
		values.put("LocalLastChapterName", lastChapterName);
		values.put("LocalLastChapterTime", lastChapterTime);
		values.put("LocalLastVipChapterId", lastChapterId);
		values.put("LocalLastVipChapterName", lastChapterName);
		values.put("LocalLastVipChapterTime", lastChapterTime);
		values.put("UnReadChapter", unreadChapter);
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "QDBookId=" + bookId + " and QDUserId=" + qdUserId);
		if (result > 0)
			return true;
		return false;
	}

	public static boolean setUpdateNotify(int bookId, int updateNotify) {
		ContentValues values = new ContentValues();
		values.put("UpdateNotify", updateNotify);
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "BookId=" + bookId);
		if (result > 0)
			return true;
		return false;
	}

	/**
	 * Returns every setting row. If the query fails partway, the list holds only the rows read
	 * before the failure and is never null.
	 */
	public static ArrayList getSettings() {
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		try {
			cursor = AppDataCenter.dataCenter.getDatabase().query("setting", null, null, null);
			SettingItem setting = null;
			while (cursor.moveToNext()) {
				setting = new SettingItem();
				setting.key = cursor.getString(cursor.getColumnIndex("Key"));
				setting.value = cursor.getString(cursor.getColumnIndex("Value"));
				list.add(setting);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public static SettingItem getSetting(String name) {
		Cursor cursor = null;
		try {
			// quotes in the key are doubled so it stays inside the SQL string literal
			cursor = AppDataCenter.dataCenter.getDatabase().query("setting", null, "Key = '" + String.valueOf(name).replace("'", "''") + "'", null);
			SettingItem setting = new SettingItem();
			// Only the first matching row is used; the method returns null when no row matches.
			while (cursor.moveToNext()) {
				setting.key = cursor.getString(cursor.getColumnIndex("Key"));
				setting.value = cursor.getString(cursor.getColumnIndex("Value"));
				return setting;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Columns map to fields by position: Id to anchorOffset, qdbookid to endOffset, status to
	 * startOffset. Returns null when no row has this qdbookid.
	 */
	public static ReaderOffsets getCooperateOffsets(int bookId) {
		Cursor cursor = null;
		try {
			cursor = AppDataCenter.dataCenter.getDatabase().query("cooperate_mi", null, "qdbookid="+bookId, null);
			ReaderOffsets offsets = new ReaderOffsets();
			while (cursor.moveToNext()) {
				offsets.anchorOffset = cursor.getInt(cursor.getColumnIndex("Id"));
				offsets.endOffset = cursor.getInt(cursor.getColumnIndex("qdbookid"));
				offsets.startOffset = cursor.getInt(cursor.getColumnIndex("status"));
				return offsets;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

}
