package com.jaltelio.QDReader.dao;
import android.database.Cursor;
import com.jaltelio.QDReader.model.BookEntity;

public final class AdHandler {

	/**
	 * Reads one saved entry from the history_book table by QDBookId, with no user filter, unlike
	 * the book-table lookups. Returns null when nothing matches or reading fails.
	 */
	private static BookEntity getHistoryBook(int qdBookId) {
		Cursor cursor = null;
		try {
			// Passing null for columns selects every column, which the field mapping below relies
			// on. Every column it names must exist in the table.
			cursor = DataCenter.databaseManager.getDatabase().query(
					"history_book", null,
					"QDBookId=" + qdBookId, null);

			// The loop body always returns, so at most the first matching row is read; any further
			// rows with the same QDBookId are ignored, and an empty result falls through to return
			// null.
			while (cursor.moveToNext()) {
				BookEntity bookEntity = new BookEntity();
				bookEntity.bookId = cursor.getInt(cursor
						.getColumnIndex("BookId"));
				bookEntity.qdBookId = cursor.getInt(cursor
						.getColumnIndex("QDBookId"));
				bookEntity.bookName = cursor.getString(cursor
						.getColumnIndex("BookName"));
				bookEntity.cover = cursor.getString(cursor
						.getColumnIndex("Cover"));
				bookEntity.filePath = cursor.getString(cursor
						.getColumnIndex("FilePath"));
				bookEntity.position = cursor.getInt(cursor
						.getColumnIndex("Position"));
				// The Position2 column maps to positionTwo, while Position3 maps to position3;
				// keep these pairings when renaming fields.
				bookEntity.positionTwo = cursor.getInt(cursor
						.getColumnIndex("Position2"));

				bookEntity.position3 = cursor.getInt(cursor
						.getColumnIndex("Position3"));
				bookEntity.type = cursor.getString(cursor
						.getColumnIndex("Type"));
				bookEntity.fileSize = cursor.getLong(cursor
						.getColumnIndex("FileSize"));
				bookEntity.categoryId = cursor.getInt(cursor
						.getColumnIndex("CategoryId"));
				bookEntity.readPercent = cursor.getFloat(cursor
						.getColumnIndex("ReadPercent"));
				bookEntity.lastReadTime = cursor.getLong(cursor
						.getColumnIndex("LastReadTime"));
				bookEntity.author = cursor.getString(cursor
						.getColumnIndex("Author"));
				bookEntity.qdUserId = cursor.getLong(cursor
						.getColumnIndex("QDUserId"));
				bookEntity.status = cursor.getInt(cursor
						.getColumnIndex("Status"));
				bookEntity.bookStatus = cursor.getString(cursor
						.getColumnIndex("BookStatus"));
				bookEntity.isGeneratedChapter = cursor.getInt(cursor
						.getColumnIndex("IsGeneratedChapter"));
				bookEntity.lastChapterId = cursor.getInt(cursor
						.getColumnIndex("LastChapterId"));
				bookEntity.localLastChapterId = cursor.getInt(cursor
						.getColumnIndex("LocalLastChapterId"));
				bookEntity.localLastChapterName = cursor.getString(cursor
						.getColumnIndex("LocalLastChapterName"));
				bookEntity.localLastChapterTime = cursor.getLong(cursor
						.getColumnIndex("LocalLastChapterTime"));
				bookEntity.localLastVipChapterId = cursor.getInt(cursor
						.getColumnIndex("LocalLastVipChapterId"));
				bookEntity.localLastVipChapterName = cursor.getString(cursor
						.getColumnIndex("LocalLastVipChapterName"));
				bookEntity.localLastVipChapterTime = cursor
						.getLong(cursor
								.getColumnIndex("LocalLastVipChapterTime"));
				bookEntity.updateNotify = cursor.getInt(cursor
						.getColumnIndex("UpdateNotify"));
				bookEntity.unReadChapter = cursor.getInt(cursor
						.getColumnIndex("UnReadChapter"));
				bookEntity.lastReadChapter = cursor.getString(cursor
						.getColumnIndex("LastReadChapter"));

				// The SignStatus column is read as text into signStatusText, not as a numeric
				// status.
				bookEntity.signStatusText = cursor.getString(cursor
						.getColumnIndex("SignStatus"));
				bookEntity.iscanPraise = cursor.getInt(cursor
						.getColumnIndex("IscanPraise"));
				bookEntity.enableBookUnitLease = cursor.getInt(cursor
						.getColumnIndex("EnableBookUnitLease"));
				bookEntity.enableBookUnitBuy = cursor.getInt(cursor
						.getColumnIndex("EnableBookUnitBuy"));
				bookEntity.lastRentExpiredTime = cursor.getLong(cursor
						.getColumnIndex("LastRentExpiredTime"));
				bookEntity.unBuyUnit = cursor.getInt(cursor
						.getColumnIndex("UnBuyUnit"));
				bookEntity.rpId = cursor.getInt(cursor
						.getColumnIndex("RpId"));
				bookEntity.fromSource = cursor.getString(cursor
						.getColumnIndex("FromSource"));
				bookEntity.lastChapterTime = cursor.getLong(cursor
						.getColumnIndex("LastChapterTime"));
				bookEntity.hasNew = cursor.getInt(cursor
						.getColumnIndex("HasNew"));
				bookEntity.categoryType = cursor.getInt(cursor
						.getColumnIndex("CategoryType"));
				// Only the history lookup fills in a missing Type; the book-table lookups below
				// return whatever Type holds, including null, so callers of those must not assume
				// a non-null type.
				if(bookEntity.type==null)
				{
					bookEntity.type="qd";
				}
				return bookEntity;
			}
		} catch (Exception ex) {
			// Any failure while querying or reading columns is logged and swallowed, so the caller
			// sees the same null as for a missing row and cannot tell the two apart.
			ex.printStackTrace();
		}
		finally
		{
			// The finally block runs even after the early return inside the loop, so the cursor is
			// closed on every path, including when query itself throws and cursor is still null.
			if(cursor!=null){
				cursor.close();
			}
		}
		return null;
	}
	/**
	 * Same lookup as getBook, but also skips any row whose CategoryId is -100, so a book in that
	 * category yields null here while getBook would still find it.
	 */
	public static BookEntity getBookExcludingHidden(int qdBookId,long userId)
	{
		Cursor cursor = null;
		try {
			// All three conditions must hold for a row to match: the book id, the owning user id,
			// and a CategoryId other than -100.
			cursor = DataCenter.databaseManager.getDatabase().query(
					"book", null,
					"QDBookId=" + qdBookId + " and QDUserId="
							+userId+" and CategoryId <> -100", null);

			// As in the other lookups, only the first matching row is mapped; a missing row, an
			// excluded category or a read error all give null.
			while (cursor.moveToNext()) {
				BookEntity bookEntity = new BookEntity();
				bookEntity.bookId = cursor.getInt(cursor
						.getColumnIndex("BookId"));
				bookEntity.qdBookId = cursor.getInt(cursor
						.getColumnIndex("QDBookId"));
				bookEntity.bookName = cursor.getString(cursor
						.getColumnIndex("BookName"));
				bookEntity.cover = cursor.getString(cursor
						.getColumnIndex("Cover"));
				bookEntity.filePath = cursor.getString(cursor
						.getColumnIndex("FilePath"));
				bookEntity.position = cursor.getInt(cursor
						.getColumnIndex("Position"));
				bookEntity.positionTwo = cursor.getInt(cursor
						.getColumnIndex("Position2"));
				bookEntity.position3 = cursor.getInt(cursor
						.getColumnIndex("Position3"));
				bookEntity.type = cursor.getString(cursor
						.getColumnIndex("Type"));
				bookEntity.fileSize = cursor.getLong(cursor
						.getColumnIndex("FileSize"));
				bookEntity.categoryId = cursor.getInt(cursor
						.getColumnIndex("CategoryId"));

				bookEntity.readPercent = cursor.getFloat(cursor
						.getColumnIndex("ReadPercent"));
				bookEntity.lastReadTime = cursor.getLong(cursor
						.getColumnIndex("LastReadTime"));
				bookEntity.author = cursor.getString(cursor
						.getColumnIndex("Author"));
				bookEntity.qdUserId = cursor.getLong(cursor
						.getColumnIndex("QDUserId"));
				bookEntity.status = cursor.getInt(cursor
						.getColumnIndex("Status"));
				bookEntity.bookStatus = cursor.getString(cursor
						.getColumnIndex("BookStatus"));
				bookEntity.isGeneratedChapter = cursor.getInt(cursor
						.getColumnIndex("IsGeneratedChapter"));
				bookEntity.lastChapterId = cursor.getInt(cursor
						.getColumnIndex("LastChapterId"));
				bookEntity.localLastChapterId = cursor.getInt(cursor
						.getColumnIndex("LocalLastChapterId"));
				bookEntity.localLastChapterName = cursor.getString(cursor
						.getColumnIndex("LocalLastChapterName"));
				bookEntity.localLastChapterTime = cursor.getLong(cursor
						.getColumnIndex("LocalLastChapterTime"));
				bookEntity.localLastVipChapterId = cursor.getInt(cursor
						.getColumnIndex("LocalLastVipChapterId"));
				bookEntity.localLastVipChapterName = cursor.getString(cursor
						.getColumnIndex("LocalLastVipChapterName"));
				bookEntity.localLastVipChapterTime = cursor
						.getLong(cursor
								.getColumnIndex("LocalLastVipChapterTime"));
				bookEntity.updateNotify = cursor.getInt(cursor
						.getColumnIndex("UpdateNotify"));
				bookEntity.unReadChapter = cursor.getInt(cursor
						.getColumnIndex("UnReadChapter"));
				bookEntity.lastReadChapter = cursor.getString(cursor
						.getColumnIndex("LastReadChapter"));
				bookEntity.signStatusText = cursor.getString(cursor
						.getColumnIndex("SignStatus"));
				bookEntity.iscanPraise = cursor.getInt(cursor
						.getColumnIndex("IscanPraise"));
				bookEntity.enableBookUnitLease = cursor.getInt(cursor
						.getColumnIndex("EnableBookUnitLease"));
				bookEntity.enableBookUnitBuy = cursor.getInt(cursor
						.getColumnIndex("EnableBookUnitBuy"));
				bookEntity.lastRentExpiredTime = cursor.getLong(cursor
						.getColumnIndex("LastRentExpiredTime"));

				bookEntity.unBuyUnit = cursor.getInt(cursor
						.getColumnIndex("UnBuyUnit"));
				bookEntity.rpId = cursor.getInt(cursor
						.getColumnIndex("RpId"));
				bookEntity.fromSource = cursor.getString(cursor
						.getColumnIndex("FromSource"));
				bookEntity.lastChapterTime = cursor.getLong(cursor
						.getColumnIndex("LastChapterTime"));
				bookEntity.hasNew = cursor.getInt(cursor
						.getColumnIndex("HasNew"));
				bookEntity.categoryType = cursor.getInt(cursor
						.getColumnIndex("CategoryType"));
				return bookEntity;
			}
		} catch (Exception ex) {
			// Errors are printed and then treated as "not found".
			ex.printStackTrace();
		}
		finally
		{
			// Closing in finally keeps the cursor from leaking when the method returns from inside
			// the loop.
			if(cursor!=null){
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Looks up a book-table row for one user and book id with no category filter. Returns the
	 * first match, or null if none exists or reading fails.
	 */
	public static BookEntity getBook(int qdBookId,long userId) {
		Cursor cursor = null;
		try {
			// The filter matches on both QDBookId and QDUserId, so the same book saved under
			// another user is not returned.
			cursor = DataCenter.databaseManager.getDatabase().query(
					"book", null,
					"QDBookId=" + qdBookId + " and QDUserId="
							+userId, null);

			// Only the first row is used; duplicates for the same user and book are never seen by
			// the caller.
			while (cursor.moveToNext()) {
				BookEntity bookEntity = new BookEntity();
				bookEntity.bookId = cursor.getInt(cursor
						.getColumnIndex("BookId"));
				bookEntity.qdBookId = cursor.getInt(cursor
						.getColumnIndex("QDBookId"));
				bookEntity.bookName = cursor.getString(cursor
						.getColumnIndex("BookName"));
				bookEntity.cover = cursor.getString(cursor
						.getColumnIndex("Cover"));
				bookEntity.filePath = cursor.getString(cursor
						.getColumnIndex("FilePath"));
				bookEntity.position = cursor.getInt(cursor
						.getColumnIndex("Position"));
				bookEntity.positionTwo = cursor.getInt(cursor
						.getColumnIndex("Position2"));
				bookEntity.position3 = cursor.getInt(cursor
						.getColumnIndex("Position3"));
				bookEntity.type = cursor.getString(cursor
						.getColumnIndex("Type"));
				bookEntity.fileSize = cursor.getLong(cursor
						.getColumnIndex("FileSize"));
				bookEntity.categoryId = cursor.getInt(cursor
						.getColumnIndex("CategoryId"));

				bookEntity.readPercent = cursor.getFloat(cursor
						.getColumnIndex("ReadPercent"));
				bookEntity.lastReadTime = cursor.getLong(cursor
						.getColumnIndex("LastReadTime"));
				bookEntity.author = cursor.getString(cursor
						.getColumnIndex("Author"));
				bookEntity.qdUserId = cursor.getLong(cursor
						.getColumnIndex("QDUserId"));
				bookEntity.status = cursor.getInt(cursor
						.getColumnIndex("Status"));
				bookEntity.bookStatus = cursor.getString(cursor
						.getColumnIndex("BookStatus"));
				bookEntity.isGeneratedChapter = cursor.getInt(cursor
						.getColumnIndex("IsGeneratedChapter"));
				bookEntity.lastChapterId = cursor.getInt(cursor
						.getColumnIndex("LastChapterId"));
				bookEntity.localLastChapterId = cursor.getInt(cursor
						.getColumnIndex("LocalLastChapterId"));
				bookEntity.localLastChapterName = cursor.getString(cursor
						.getColumnIndex("LocalLastChapterName"));
				bookEntity.localLastChapterTime = cursor.getLong(cursor
						.getColumnIndex("LocalLastChapterTime"));
				bookEntity.localLastVipChapterId = cursor.getInt(cursor
						.getColumnIndex("LocalLastVipChapterId"));
				bookEntity.localLastVipChapterName = cursor.getString(cursor
						.getColumnIndex("LocalLastVipChapterName"));
				bookEntity.localLastVipChapterTime = cursor
						.getLong(cursor
								.getColumnIndex("LocalLastVipChapterTime"));
				bookEntity.updateNotify = cursor.getInt(cursor
						.getColumnIndex("UpdateNotify"));
				bookEntity.unReadChapter = cursor.getInt(cursor
						.getColumnIndex("UnReadChapter"));
				bookEntity.lastReadChapter = cursor.getString(cursor
						.getColumnIndex("LastReadChapter"));
				bookEntity.signStatusText = cursor.getString(cursor
						.getColumnIndex("SignStatus"));
				bookEntity.iscanPraise = cursor.getInt(cursor
						.getColumnIndex("IscanPraise"));
				bookEntity.enableBookUnitLease = cursor.getInt(cursor
						.getColumnIndex("EnableBookUnitLease"));
				bookEntity.enableBookUnitBuy = cursor.getInt(cursor
						.getColumnIndex("EnableBookUnitBuy"));
				bookEntity.lastRentExpiredTime = cursor.getLong(cursor
						.getColumnIndex("LastRentExpiredTime"));
				bookEntity.unBuyUnit = cursor.getInt(cursor
						.getColumnIndex("UnBuyUnit"));
				bookEntity.rpId = cursor.getInt(cursor
						.getColumnIndex("RpId"));
				bookEntity.fromSource = cursor.getString(cursor
						.getColumnIndex("FromSource"));
				bookEntity.lastChapterTime = cursor.getLong(cursor
						.getColumnIndex("LastChapterTime"));
				bookEntity.hasNew = cursor.getInt(cursor
						.getColumnIndex("HasNew"));
				bookEntity.categoryType = cursor.getInt(cursor
						.getColumnIndex("CategoryType"));
				// Unlike getHistoryBook, no default is put into type before returning.
				return bookEntity;
			}
		} catch (Exception ex) {
			// A failure here is reported only in the log; the caller receives null as if the book
			// were absent.
			ex.printStackTrace();
		}
		finally
		{
			// The null check covers the case where query throws before a cursor is assigned.
			if(cursor!=null){
				cursor.close();
			}
		}
		return null;
	}

}
