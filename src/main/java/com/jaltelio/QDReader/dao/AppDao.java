/*
 * Static data access for the app database; the class keeps no state of its own. Reads build their
 * where clause by concatenating numbers or quoted text into SQL, map each cursor row to a model
 * object by column name, and close the cursor in finally on every path. Failures are printed and
 * become an empty or partial list, null, a default or false, so callers cannot tell an error from
 * a missing row. Multi-row writes commit only when every step in their transaction succeeded, and
 * the book change logs are built as DbChangeLog lists that applyChangeLogs replays in one
 * transaction.
 */
package com.jaltelio.QDReader.dao;

import android.database.Cursor;
import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;

import java.util.ArrayList;
import java.util.HashSet;
import android.content.ContentValues;
import com.jaltelio.QDReader.model.ChapterPraise;
import com.jaltelio.QDReader.model.ReaderOffsets;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.dao.database.DbChangeLog;
import com.jaltelio.QDReader.dao.database.DbChangeType;
import com.jaltelio.QDReader.model.ReadProgress;
import com.jaltelio.QDReader.util.LoginRecord;
import java.util.Iterator;
import com.jaltelio.QDReader.cpa.CPATask;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ShareTokens;
import java.util.LinkedHashSet;
import com.jaltelio.QDReader.message.MessageItem;
import com.jaltelio.QDReader.model.ChapterIndex;
import java.util.List;

// Queries of the app database: books and history books, praise, categories, settings, chapters,
// purchases, users, change logs, CPA tasks, local books and messages.
public class AppDao {

    /**
     * Returns this user's books whose UpdateNotify is 1 or 2, most recently read first. An empty
     * list means no match or a failed query; the two cases look the same to the caller.
     */
    public static ArrayList queryBooks(long qdUserId) {
        // c starts as null so the finally block can tell whether query ever handed back a cursor
        // that needs closing.
        Cursor c = null;
        // The list exists before the try, so every path returns it: filled, partly filled after a
        // failing row, or empty.
        ArrayList<BookEntity> bookList = new ArrayList<>();
        try {
            // The user id is a long concatenated into the where clause, so it needs no quoting.
            // The null column list asks for every column, which the mapping below relies on.
            c = AppDataCenter.getDataCenter().query("book", null,
                    "(UpdateNotify=1 or UpdateNotify=2) and QDUserId=" + qdUserId, "LastReadTime desc");
            // Each row becomes a new BookEntity. If any read throws partway through, the catch
            // below ends the loop and the books built so far are still returned.
            while (c.moveToNext()) {
                BookEntity book = new BookEntity();
                // Columns are looked up by name on every row. If a column is renamed in the book
                // table, it must be renamed here and in the other two queries as well.
                book.bookId = c.getInt(c.getColumnIndex("BookId"));
                // The QDBookId value lands in positionThree, not in a field named for it; every
                // book mapping in this class does the same, so code that needs the QDBookId of an
                // entity must read positionThree.
                book.positionThree = c.getInt(c.getColumnIndex("QDBookId"));
                book.bookName = c.getString(c.getColumnIndex("BookName"));
                book.cover = c.getString(c.getColumnIndex("Cover"));
                book.filePath = c.getString(c.getColumnIndex("FilePath"));
                // Position, Position2 and Position3 hold the chapter index, chapter offset and
                // position that updateReadProgress writes.
                book.position = c.getInt(c.getColumnIndex("Position"));
                // The Position2 and Position3 columns supply positionTwo and
                // position3. Keep this pairing if the columns or fields are renamed.
                book.positionTwo = c.getInt(c.getColumnIndex("Position2"));
                book.position3 = c.getInt(c.getColumnIndex("Position3"));
                book.type = c.getString(c.getColumnIndex("Type"));
                book.fileSize = c.getLong(c.getColumnIndex("FileSize"));
                // ReadPercent is read as a float, in whatever scale updateReadProgress stored it.
                book.readPercent = c.getFloat(c.getColumnIndex("ReadPercent"));
                book.lastReadTime = c.getLong(c.getColumnIndex("LastReadTime"));
                book.categoryId = c.getInt(c.getColumnIndex("CategoryId"));
                book.author = c.getString(c.getColumnIndex("Author"));
                // QDUserId is read as a long, matching the long user id this query filters on, so
                // ids beyond the int range come back intact.
                book.qdUserId = c.getLong(c.getColumnIndex("QDUserId"));
                book.status = c.getInt(c.getColumnIndex("Status"));
                book.bookStatus = c.getString(c.getColumnIndex("BookStatus"));
                book.isGeneratedChapter = c.getInt(c.getColumnIndex("IsGeneratedChapter"));
                // After updateLastChapter runs, LastChapterId and the local last chapter and local
                // last VIP columns all hold the same id, name and time.
                book.lastChapterId = c.getInt(c.getColumnIndex("LastChapterId"));
                book.localLastChapterId = c.getInt(c.getColumnIndex("LocalLastChapterId"));
                book.localLastChapterName = c.getString(c.getColumnIndex("LocalLastChapterName"));
                book.localLastChapterTime = c.getLong(c.getColumnIndex("LocalLastChapterTime"));
                book.localLastVipChapterId = c.getInt(c.getColumnIndex("LocalLastVipChapterId"));
                book.localLastVipChapterName = c.getString(c.getColumnIndex("LocalLastVipChapterName"));
                book.localLastVipChapterTime = c.getLong(c.getColumnIndex("LocalLastVipChapterTime"));
                // For rows from this query updateNotify is always 1 or 2, because the where clause
                // admits no other value.
                book.updateNotify = c.getInt(c.getColumnIndex("UpdateNotify"));
                // UnReadChapter is written both by updateReadProgress and by updateLastChapter, so
                // it holds whichever count was written last.
                book.unReadChapter = c.getInt(c.getColumnIndex("UnReadChapter"));
                // SignStatus goes into signStatus here and in the other list queries, while
                // getHistoryBook, getBookExcludingHidden and getBook put the same column into
                // signStatusText; code reading the sign status must know which lookup built the
                // entity.
                book.signStatus = c.getString(c.getColumnIndex("SignStatus"));
                book.iscanPraise = c.getInt(c.getColumnIndex("IscanPraise"));
                book.enableBookUnitLease = c.getInt(c.getColumnIndex("EnableBookUnitLease"));
                book.enableBookUnitBuy = c.getInt(c.getColumnIndex("EnableBookUnitBuy"));
                book.lastRentExpiredTime = c.getLong(c.getColumnIndex("LastRentExpiredTime"));
                book.unBuyUnit = c.getInt(c.getColumnIndex("UnBuyUnit"));
                book.rpId = c.getInt(c.getColumnIndex("RpId"));
                book.fromSource = c.getString(c.getColumnIndex("FromSource"));
                book.lastChapterTime = c.getLong(c.getColumnIndex("LastChapterTime"));
                // HasNew is the flag markRead sets to 0 when the book is read.
                book.hasNew = c.getInt(c.getColumnIndex("HasNew"));
                // CategoryType is the column deleteCategory resets to 0, under the name
                // categorytype, for books of a removed category.
                book.categoryType = c.getInt(c.getColumnIndex("CategoryType"));
                // Rows are appended in cursor order, so the list keeps the query's
                // newest-read-first order.
                bookList.add(book);
            }
        } catch (Exception ex) {
            // All failures are only logged, including a null cursor from query, which fails at
            // moveToNext. The caller never sees an exception.
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop finished or threw. The null
            // check covers a query that threw before assigning c.
            if (c != null) {
                c.close();
            }
        }
        return bookList;
    }

    /**
     * Same mapping as the user query, but the caller supplies the whole where clause. A null
     * selection reads every row, still ordered by LastReadTime descending.
     */
    public static ArrayList queryBooks(String selection) {
        Cursor c = null;
        ArrayList<BookEntity> bookList = new ArrayList<>();
        try {
            // The selection is passed through unchanged. Quoting any values inside it is the
            // caller's job.
            c = AppDataCenter.getDataCenter().query("book", null, selection, "LastReadTime desc");
            while (c.moveToNext()) {
                BookEntity book = new BookEntity();
                // Keep this column-to-field mapping the same as in the other two queries, or books
                // will differ depending on which query loaded them.
                book.bookId = c.getInt(c.getColumnIndex("BookId"));
                book.positionThree = c.getInt(c.getColumnIndex("QDBookId"));
                book.bookName = c.getString(c.getColumnIndex("BookName"));
                book.cover = c.getString(c.getColumnIndex("Cover"));
                book.filePath = c.getString(c.getColumnIndex("FilePath"));
                book.position = c.getInt(c.getColumnIndex("Position"));
                book.positionTwo = c.getInt(c.getColumnIndex("Position2"));
                book.position3 = c.getInt(c.getColumnIndex("Position3"));
                book.type = c.getString(c.getColumnIndex("Type"));
                book.fileSize = c.getLong(c.getColumnIndex("FileSize"));
                book.readPercent = c.getFloat(c.getColumnIndex("ReadPercent"));
                book.lastReadTime = c.getLong(c.getColumnIndex("LastReadTime"));
                book.categoryId = c.getInt(c.getColumnIndex("CategoryId"));
                book.author = c.getString(c.getColumnIndex("Author"));
                book.qdUserId = c.getLong(c.getColumnIndex("QDUserId"));
                book.status = c.getInt(c.getColumnIndex("Status"));
                book.bookStatus = c.getString(c.getColumnIndex("BookStatus"));
                book.isGeneratedChapter = c.getInt(c.getColumnIndex("IsGeneratedChapter"));
                book.lastChapterId = c.getInt(c.getColumnIndex("LastChapterId"));
                book.localLastChapterId = c.getInt(c.getColumnIndex("LocalLastChapterId"));
                book.localLastChapterName = c.getString(c.getColumnIndex("LocalLastChapterName"));
                book.localLastChapterTime = c.getLong(c.getColumnIndex("LocalLastChapterTime"));
                book.localLastVipChapterId = c.getInt(c.getColumnIndex("LocalLastVipChapterId"));
                book.localLastVipChapterName = c.getString(c.getColumnIndex("LocalLastVipChapterName"));
                book.localLastVipChapterTime = c.getLong(c.getColumnIndex("LocalLastVipChapterTime"));
                book.updateNotify = c.getInt(c.getColumnIndex("UpdateNotify"));
                book.unReadChapter = c.getInt(c.getColumnIndex("UnReadChapter"));
                // As in the user query, the SignStatus text goes into signStatus rather than
                // signStatusText.
                book.signStatus = c.getString(c.getColumnIndex("SignStatus"));
                book.iscanPraise = c.getInt(c.getColumnIndex("IscanPraise"));
                book.enableBookUnitLease = c.getInt(c.getColumnIndex("EnableBookUnitLease"));
                book.enableBookUnitBuy = c.getInt(c.getColumnIndex("EnableBookUnitBuy"));
                book.lastRentExpiredTime = c.getLong(c.getColumnIndex("LastRentExpiredTime"));
                book.unBuyUnit = c.getInt(c.getColumnIndex("UnBuyUnit"));
                book.rpId = c.getInt(c.getColumnIndex("RpId"));
                book.fromSource = c.getString(c.getColumnIndex("FromSource"));
                book.lastChapterTime = c.getLong(c.getColumnIndex("LastChapterTime"));
                book.hasNew = c.getInt(c.getColumnIndex("HasNew"));
                book.categoryType = c.getInt(c.getColumnIndex("CategoryType"));
                bookList.add(book);
            }
        } catch (Exception ex) {
            // Only printed: books mapped before the failing row stay in the list, and the caller
            // receives them as if the read had finished.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bookList;
    }

    /**
     * Returns the book row with this id, or null when no row matches or the query fails.
     */
    public static BookEntity queryBook(int bookId) {
        Cursor c = null;
        // book stays null unless a row is read, and that null is what callers get for an unknown
        // id.
        BookEntity book=null;
        try {
            // No sort order is given. If several rows shared a BookId, which one is returned would
            // be up to the database.
            c = AppDataCenter.getDataCenter().query("book", null, "BookId=" + bookId, null);
            // The loop runs at most once because the body returns on the first row. The finally
            // block still closes the cursor before that return completes.
            while (c.moveToNext()) {
                book = new BookEntity();
                // This lookup keys on the local BookId, whereas getBook, getBookExcludingHidden
                // and getHistoryBook key on QDBookId.
                book.bookId = c.getInt(c.getColumnIndex("BookId"));
                book.positionThree = c.getInt(c.getColumnIndex("QDBookId"));
                book.bookName = c.getString(c.getColumnIndex("BookName"));
                book.cover = c.getString(c.getColumnIndex("Cover"));
                book.filePath = c.getString(c.getColumnIndex("FilePath"));
                book.position = c.getInt(c.getColumnIndex("Position"));
                book.positionTwo = c.getInt(c.getColumnIndex("Position2"));
                book.position3 = c.getInt(c.getColumnIndex("Position3"));
                book.type = c.getString(c.getColumnIndex("Type"));
                book.fileSize = c.getLong(c.getColumnIndex("FileSize"));
                // CategoryId is read before ReadPercent here, unlike the list queries. Order does
                // not matter, because each column is looked up by name.
                book.categoryId = c.getInt(c.getColumnIndex("CategoryId"));
                book.readPercent = c.getFloat(c.getColumnIndex("ReadPercent"));
                book.lastReadTime = c.getLong(c.getColumnIndex("LastReadTime"));
                book.author = c.getString(c.getColumnIndex("Author"));
                book.qdUserId = c.getLong(c.getColumnIndex("QDUserId"));
                book.status = c.getInt(c.getColumnIndex("Status"));
                book.bookStatus = c.getString(c.getColumnIndex("BookStatus"));
                book.isGeneratedChapter = c.getInt(c.getColumnIndex("IsGeneratedChapter"));
                book.lastChapterId = c.getInt(c.getColumnIndex("LastChapterId"));
                book.localLastChapterId = c.getInt(c.getColumnIndex("LocalLastChapterId"));
                book.localLastChapterName = c.getString(c.getColumnIndex("LocalLastChapterName"));
                book.localLastChapterTime = c.getLong(c.getColumnIndex("LocalLastChapterTime"));
                book.localLastVipChapterId = c.getInt(c.getColumnIndex("LocalLastVipChapterId"));
                book.localLastVipChapterName = c.getString(c.getColumnIndex("LocalLastVipChapterName"));
                book.localLastVipChapterTime = c.getLong(c.getColumnIndex("LocalLastVipChapterTime"));
                book.updateNotify = c.getInt(c.getColumnIndex("UpdateNotify"));
                book.unReadChapter = c.getInt(c.getColumnIndex("UnReadChapter"));
                // Like the list queries, this lookup reads SignStatus into signStatus and never
                // reads LastReadChapter, so lastReadChapter keeps its default on the returned
                // entity.
                book.signStatus = c.getString(c.getColumnIndex("SignStatus"));
                book.iscanPraise = c.getInt(c.getColumnIndex("IscanPraise"));
                book.enableBookUnitLease = c.getInt(c.getColumnIndex("EnableBookUnitLease"));
                book.enableBookUnitBuy = c.getInt(c.getColumnIndex("EnableBookUnitBuy"));
                book.lastRentExpiredTime = c.getLong(c.getColumnIndex("LastRentExpiredTime"));
                book.unBuyUnit = c.getInt(c.getColumnIndex("UnBuyUnit"));
                book.rpId = c.getInt(c.getColumnIndex("RpId"));
                book.fromSource = c.getString(c.getColumnIndex("FromSource"));
                book.lastChapterTime = c.getLong(c.getColumnIndex("LastChapterTime"));
                book.hasNew = c.getInt(c.getColumnIndex("HasNew"));
                book.categoryType = c.getInt(c.getColumnIndex("CategoryType"));
                // Only the first row is mapped and returned. Any later rows are ignored.
                return book;
            }
        } catch (Exception ex) {
            // The exception is only printed; control then passes through finally to the null
            // return.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached on an empty result or after a caught exception, so callers must handle null.
        return null;
    }


	/**
	 * Reads one saved entry from the history_book table by QDBookId, with no user filter, unlike
	 * the book-table lookups. Returns null when nothing matches or reading fails.
	 */
	static BookEntity getHistoryBook(int qdBookId) {
		Cursor cursor = null;
		try {
			// Passing null for columns selects every column, which the field mapping below relies
			// on. Every column it names must exist in the table.
			cursor = AppDataCenter.databaseManager.getDatabase().query(
					"history_book", null,
					"QDBookId=" + qdBookId, null);

			// The loop body always returns, so at most the first matching row is read; any further
			// rows with the same QDBookId are ignored, and an empty result falls through to return
			// null.
			while (cursor.moveToNext()) {
				BookEntity bookEntity = new BookEntity();
				bookEntity.bookId = cursor.getInt(cursor
						.getColumnIndex("BookId"));
				bookEntity.positionThree = cursor.getInt(cursor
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
				// CategoryId is read from history_book here, while queryHistoryBooks sets every
				// history entry's categoryId to -100 instead, so one history book carries a
				// different categoryId depending on which method loaded it.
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
				// UpdateNotify comes from history_book here; setUpdateNotify and updateBookNotify
				// change only the book table, so they do not affect this value.
				bookEntity.updateNotify = cursor.getInt(cursor
						.getColumnIndex("UpdateNotify"));
				bookEntity.unReadChapter = cursor.getInt(cursor
						.getColumnIndex("UnReadChapter"));
				// LastReadChapter is read only in the three QDBookId lookups; queryBook and every
				// list query leave lastReadChapter at its default.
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
					// For example, a history row saved with a NULL Type comes back with type qd,
					// so a check on type treats it like the qd books.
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
		// Reached only when the query returned no rows or the catch ran; a found row has already
		// returned inside the loop.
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
			cursor = AppDataCenter.databaseManager.getDatabase().query(
					"book", null,
					"QDBookId=" + qdBookId + " and QDUserId="
							+userId+" and CategoryId <> -100", null);

			// As in the other lookups, only the first matching row is mapped; a missing row, an
			// excluded category or a read error all give null.
			while (cursor.moveToNext()) {
				// Fields map exactly as in getBook, including LastReadChapter and SignStatus into
				// signStatusText, so entities from the two methods can be used alike.
				BookEntity bookEntity = new BookEntity();
				bookEntity.bookId = cursor.getInt(cursor
						.getColumnIndex("BookId"));
				bookEntity.positionThree = cursor.getInt(cursor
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
				// The CategoryId read here is never -100, because the where clause already
				// excluded that value.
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
		// Reached when no row passed all three conditions, including a book that sits in category
		// -100, or when the catch ran.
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
			cursor = AppDataCenter.databaseManager.getDatabase().query(
					"book", null,
					"QDBookId=" + qdBookId + " and QDUserId="
							+userId, null);

			// Only the first row is used; duplicates for the same user and book are never seen by
			// the caller.
			while (cursor.moveToNext()) {
				// A new entity is built on every call and nothing is cached, so changes made to it
				// reach the table only through a write such as updateBook.
				BookEntity bookEntity = new BookEntity();
				bookEntity.bookId = cursor.getInt(cursor
						.getColumnIndex("BookId"));
				bookEntity.positionThree = cursor.getInt(cursor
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
				// Because the where clause filters on QDUserId, this value always equals the
				// userId argument for a returned entity.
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
		// null here covers both a book this user does not have and a caught failure.
		return null;
	}



    /**
     * Loads shelf books of one of two kinds. With isQdBook true it returns only 'qd' books
     * belonging to qdUserId. With isQdBook false it returns every non-'qd' book, and qdUserId is
     * ignored, so local books are shared across accounts. orderBy is passed through unchanged as
     * the sort clause.
     */
    public static ArrayList queryBooks(boolean isQdBook, String orderBy, long qdUserId) {
        Cursor cursor = null;
        // A raw list: callers get BookEntity elements and must cast them.
        ArrayList bookList = new ArrayList();

        try {
            // Rows whose Type is NULL fail both branches of this condition, because SQL
            // comparisons with NULL are never true. Such rows are returned by neither call.
            String whereClause = isQdBook ? "Type='qd' and QDUserId=" + qdUserId : "Type != 'qd'";

            // orderBy is passed on unchanged, so it must be valid sort text such as LastReadTime
            // desc; text the database rejects makes query throw, and the catch returns an empty
            // list.
            cursor = AppDataCenter.getWriteableDatabase().query("book", null, whereClause, orderBy);

            while (cursor.moveToNext()) {
                BookEntity entity = new BookEntity();
                // Columns are looked up by name for every row. If a column is missing from the
                // table, getColumnIndex gives -1 and the getter throws. The loop then stops, and
                // only the books mapped before that row are returned.
                entity.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                entity.positionThree = cursor.getInt(cursor.getColumnIndex("QDBookId"));
                entity.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                entity.cover = cursor.getString(cursor.getColumnIndex("Cover"));
                entity.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                entity.position = cursor.getInt(cursor.getColumnIndex("Position"));
                entity.positionTwo = cursor.getInt(cursor.getColumnIndex("Position2"));
                entity.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
                // With isQdBook true every returned Type is qd; with it false the Type is never qd
                // and never null, since NULL types fail both conditions.
                entity.type = cursor.getString(cursor.getColumnIndex("Type"));
                entity.fileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));
                entity.categoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                entity.readPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
                entity.lastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
                entity.author = cursor.getString(cursor.getColumnIndex("Author"));
                entity.qdUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
                entity.status = cursor.getInt(cursor.getColumnIndex("Status"));
                entity.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
                entity.isGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
                entity.lastChapterId = cursor.getInt(cursor.getColumnIndex("LastChapterId"));
                entity.localLastChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastChapterId"));
                entity.localLastChapterName = cursor.getString(cursor.getColumnIndex("LocalLastChapterName"));
                entity.localLastChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastChapterTime"));
                entity.localLastVipChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastVipChapterId"));
                entity.localLastVipChapterName = cursor.getString(cursor.getColumnIndex("LocalLastVipChapterName"));
                entity.localLastVipChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastVipChapterTime"));
                entity.updateNotify = cursor.getInt(cursor.getColumnIndex("UpdateNotify"));
                entity.unReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
                entity.signStatus = cursor.getString(cursor.getColumnIndex("SignStatus"));
                // The column name is spelled "IscanPraise" with a lowercase c. It must match the
                // table schema exactly, so keep that spelling if you change this line.
                entity.iscanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));

                entity.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
                entity.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
                entity.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));

                entity.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));

                entity.rpId = cursor.getInt(cursor.getColumnIndex("RpId"));
                entity.fromSource = cursor.getString(cursor.getColumnIndex("FromSource"));
                entity.lastChapterTime = cursor.getLong(cursor.getColumnIndex("LastChapterTime"));

                entity.hasNew = cursor.getInt(cursor.getColumnIndex("HasNew"));
                entity.categoryType = cursor.getInt(cursor.getColumnIndex("CategoryType"));

                // An entity is added only after all of its fields have been read. A failing row is
                // never half-added to the list.
                bookList.add(entity);
            }

            // Returning from inside try still runs finally, so the cursor is closed before the
            // caller gets the list.
            return bookList;
        } catch (Exception e) {
            e.printStackTrace();
            // The partly filled list is returned rather than null, so callers need no null check.
            return bookList;
        } finally {
            // The finally block runs after either return, so the cursor is closed on both the
            // success path and the failure path. The null check covers a failure inside query()
            // itself, before any cursor exists.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads shelf books that match a caller-supplied SQL condition. With qdUserId -1 the condition
     * is used as is. Otherwise it is narrowed to that user.
     */
    public static ArrayList queryBooksByUser(String selection, long qdUserId) {
        Cursor cursor = null;
        // Raw list that is never null, because both the success and the failure path return it.
        ArrayList bookList = new ArrayList();

        try {
            // -1 means no user filter
            if (qdUserId == -1) {
                // With -1 the selection goes through untouched; only the other branch needs it to
                // be a complete condition.
                cursor = AppDataCenter.getWriteableDatabase().query("book", null, selection, null);
            } else {
                // The selection is joined after "and", so it must be a complete, non-empty
                // condition here. For example, user 42 with "Status=1" gives "QDUserId=42 and
                // Status=1". An empty selection leaves a dangling "and": the query throws, the
                // catch returns an empty list, and no error reaches the caller.
                cursor = AppDataCenter.getWriteableDatabase().query("book", null, "QDUserId=" + qdUserId + " and " + selection, null);
            }

            while (cursor.moveToNext()) {
                BookEntity entity = new BookEntity();
                entity.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                entity.positionThree = cursor.getInt(cursor.getColumnIndex("QDBookId"));
                entity.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                entity.cover = cursor.getString(cursor.getColumnIndex("Cover"));
                entity.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                entity.position = cursor.getInt(cursor.getColumnIndex("Position"));
                entity.positionTwo = cursor.getInt(cursor.getColumnIndex("Position2"));
                entity.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
                entity.type = cursor.getString(cursor.getColumnIndex("Type"));
                entity.fileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));
                entity.categoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                entity.readPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
                entity.lastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
                entity.author = cursor.getString(cursor.getColumnIndex("Author"));
                // With a user filter this always equals qdUserId; with -1 it can differ from row
                // to row.
                entity.qdUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
                entity.status = cursor.getInt(cursor.getColumnIndex("Status"));
                entity.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
                entity.isGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
                entity.lastChapterId = cursor.getInt(cursor.getColumnIndex("LastChapterId"));
                entity.localLastChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastChapterId"));
                entity.localLastChapterName = cursor.getString(cursor.getColumnIndex("LocalLastChapterName"));
                entity.localLastChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastChapterTime"));
                entity.localLastVipChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastVipChapterId"));
                entity.localLastVipChapterName = cursor.getString(cursor.getColumnIndex("LocalLastVipChapterName"));
                entity.localLastVipChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastVipChapterTime"));
                entity.updateNotify = cursor.getInt(cursor.getColumnIndex("UpdateNotify"));
                entity.unReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
                entity.signStatus = cursor.getString(cursor.getColumnIndex("SignStatus"));
                entity.iscanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));

                entity.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
                entity.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
                entity.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));

                entity.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));
                entity.rpId = cursor.getInt(cursor.getColumnIndex("RpId"));
                entity.fromSource = cursor.getString(cursor.getColumnIndex("FromSource"));
                entity.lastChapterTime = cursor.getLong(cursor.getColumnIndex("LastChapterTime"));

                entity.hasNew = cursor.getInt(cursor.getColumnIndex("HasNew"));
                entity.categoryType = cursor.getInt(cursor.getColumnIndex("CategoryType"));
                bookList.add(entity);
            }
            return bookList;
        } catch (Exception e) {
            e.printStackTrace();
            return bookList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects the QDBookId of every 'qd' book owned by the given user. Repeated ids collapse into
     * one entry. The LastReadTime ordering is lost because HashSet keeps no order, so callers
     * should use the result only for membership checks.
     */
    public static HashSet queryQdBookIds(long qdUserId) {
        Cursor cursor = null;
        // Created up front so both returns hand back the same set, empty when nothing matched or
        // the query failed before the first row.
        HashSet bookIdHashSet = new HashSet();

        try {
            // For example, user 42 gives Type='qd' and QDUserId=42; books of any other type never
            // appear in the set.
            String whereClause = "Type='qd' and QDUserId=" + qdUserId;

            cursor = AppDataCenter.getWriteableDatabase().query("book", null, whereClause, "LastReadTime desc");

            while (cursor.moveToNext()) {
                // The ids are boxed to Integer. Look them up with Integer values, not Long, or
                // contains() will not match.
                bookIdHashSet.add(cursor.getInt(cursor.getColumnIndex("QDBookId")));
            }

            return bookIdHashSet;
        } catch (Exception e) {
            e.printStackTrace();
            return bookIdHashSet;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the reading history from the history_book table, newest read first, into the same
     * BookEntity shape the shelf queries use. The entries are not filtered by user, so every
     * account's history is returned. On any failure, the rows read so far are returned.
     */
    public static ArrayList queryHistoryBooks() {
        Cursor cursor = null;
        // Raw list of BookEntity elements that is never null.
        ArrayList bookList = new ArrayList();

        try {
            cursor = AppDataCenter.getWriteableDatabase().query("history_book", null, null, "LastReadTime desc");

            while (cursor.moveToNext()) {
                BookEntity entity = new BookEntity();
                entity.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                // The QDBookId value goes into positionThree as in the shelf queries, so history
                // and shelf entries can be matched on that field.
                entity.positionThree = cursor.getInt(cursor.getColumnIndex("QDBookId"));
                entity.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                entity.cover = cursor.getString(cursor.getColumnIndex("Cover"));
                entity.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                entity.position = cursor.getInt(cursor.getColumnIndex("Position"));
                entity.positionTwo = cursor.getInt(cursor.getColumnIndex("Position2"));
                entity.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
                entity.type = cursor.getString(cursor.getColumnIndex("Type"));
                entity.fileSize = cursor.getLong(cursor.getColumnIndex("FileSize"));

                // CategoryId is not read from this table. Every history entry gets the fixed value
                // -100 instead, so these entries never match a real shelf category number.
                entity.categoryId = -100;
                entity.readPercent = cursor.getFloat(cursor.getColumnIndex("ReadPercent"));
                entity.lastReadTime = cursor.getLong(cursor.getColumnIndex("LastReadTime"));
                entity.author = cursor.getString(cursor.getColumnIndex("Author"));
                entity.qdUserId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
                entity.status = cursor.getInt(cursor.getColumnIndex("Status"));
                entity.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
                entity.isGeneratedChapter = cursor.getInt(cursor.getColumnIndex("IsGeneratedChapter"));
                entity.lastChapterId = cursor.getInt(cursor.getColumnIndex("LastChapterId"));
                entity.localLastChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastChapterId"));
                entity.localLastChapterName = cursor.getString(cursor.getColumnIndex("LocalLastChapterName"));
                entity.localLastChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastChapterTime"));
                entity.localLastVipChapterId = cursor.getInt(cursor.getColumnIndex("LocalLastVipChapterId"));
                entity.localLastVipChapterName = cursor.getString(cursor.getColumnIndex("LocalLastVipChapterName"));
                entity.localLastVipChapterTime = cursor.getLong(cursor.getColumnIndex("LocalLastVipChapterTime"));
                entity.updateNotify = cursor.getInt(cursor.getColumnIndex("UpdateNotify"));
                entity.unReadChapter = cursor.getInt(cursor.getColumnIndex("UnReadChapter"));
                // Here SignStatus fills signStatus, while getHistoryBook puts the same history
                // column into signStatusText.
                entity.signStatus = cursor.getString(cursor.getColumnIndex("SignStatus"));
                entity.iscanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));

                entity.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
                entity.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
                entity.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));

                entity.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));
                entity.rpId = cursor.getInt(cursor.getColumnIndex("RpId"));
                entity.fromSource = cursor.getString(cursor.getColumnIndex("FromSource"));
                entity.lastChapterTime = cursor.getLong(cursor.getColumnIndex("LastChapterTime"));

                entity.hasNew = cursor.getInt(cursor.getColumnIndex("HasNew"));
                entity.categoryType = cursor.getInt(cursor.getColumnIndex("CategoryType"));

                // Entries without a type are treated as the store's own books ("qd")
                if (entity.type == null) {
                    entity.type = "qd";
                }
                // Added only after the type default above, so no returned history entry has a null
                // type.
                bookList.add(entity);
            }
            return bookList;
        } catch (Exception e) {
            e.printStackTrace();
            return bookList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

	/**
	 * Inserts one praise row from the given praise's user, book, chapter, status and creation
	 * time; no existing row for the same chapter is looked for, so queryPraise may later find
	 * several and returns the first.
	 */
	public static boolean insertPraise(ChapterPraise praise) {
		ContentValues values = new ContentValues();
		values.put("Id", praise.id);
		values.put("QDUserId", praise.userId);
		values.put("QDBookId", praise.bookId);
		values.put("ChapterId", praise.chapterId);
		values.put("Status", praise.status);
		values.put("CreateTime", praise.createTime);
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
	public static ChapterPraise queryPraise(int bookId, int chapterId, long userId) {
		Cursor cursor = null;
		try {
			// All three ids are numbers placed straight into the where clause; book 10, chapter 5
			// and user 42 give QDBookId=10 and ChapterId=5 and QDUserId=42.
			cursor = AppDataCenter.dataCenter.getDatabase().query("praise", null, "QDBookId="+bookId + " and ChapterId="+chapterId+" and QDUserId="+userId, null);
			// Prepared before the row check but returned only when a row exists; with no row it is
			// dropped and null comes back.
			ChapterPraise praise = new ChapterPraise();
			if (cursor.moveToNext()) 
			{
				// Reads back with the same column-to-field mapping that insertPraise writes, so
				// the two must change together.
				praise.id = cursor.getInt(cursor.getColumnIndex("Id"));
				praise.bookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
				praise.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				praise.status = cursor.getInt(cursor.getColumnIndex("Status"));
				praise.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				praise.userId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
				return praise;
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
	public static ArrayList queryPraisedChapters(int bookId, long userId) {
		ArrayList<ChapterPraise> list = new ArrayList<ChapterPraise>();
		Cursor cursor = null;
		try {
			cursor = AppDataCenter.dataCenter.getDatabase()
					.query("praise", null, "QDBookId="+bookId + " and Status=2" + " and QDUserId="+userId, null);
			while (cursor.moveToNext()) {
				ChapterPraise praise = new ChapterPraise();
				praise.id = cursor.getInt(cursor.getColumnIndex("Id"));
				praise.bookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
				praise.chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
				praise.status = cursor.getInt(cursor.getColumnIndex("Status"));
				praise.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
				praise.userId = cursor.getLong(cursor.getColumnIndex("QDUserId"));
				list.add(praise);
			}
			// Returning inside try hands back the list, empty when nothing matched; only the catch
			// path reaches the null below.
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
		// ret turns true only after setTransactionSuccessful, so any exception before that leaves
		// it false.
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			// A null array throws here; the exception is caught and the still-empty transaction
			// ends with false returned.
			for (String chapterId : chapterIds)
			{
				ContentValues value = new ContentValues();
				// Changing the status from 2 to 1 takes the row out of queryPraisedChapters, which
				// selects only Status 2.
				value.put("Status", 1);
				// A chapter with no praise row updates nothing and raises no error, so unknown
				// chapter ids do not fail the batch.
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
			// Each id string enters the SQL text as is: 5 gives ChapterId=5, while text the
			// database cannot parse there makes the statement fail, which rolls back every delete
			// in the batch.
			for (String chapterId : chapterIds)
			{
				// A chapter with no praise row deletes nothing, which is not counted as a failure.
				AppDataCenter.dataCenter.getDatabase().delete("praise", 
						"QDBookId = "+bookId + " and ChapterId="+chapterId+" and QDUserId="+userId);
			}
			AppDataCenter.dataCenter.getDatabase().setTransactionSuccessful();
			ret = true;
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Without the success mark, this call rolls back the deletes already made.
			AppDataCenter.dataCenter.getDatabase().endTransaction();
		}
		return ret;
		
	}
	
	
	/**
	 * Each element must be a ChapterPraise; its bookId, chapterId and userId pick the row to
	 * delete.
	 */
	public static boolean deletePraises(ArrayList praises) {
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			// An empty list commits an empty transaction and returns true.
			for (int i = 0; i < praises.size(); i++) {
				// An element that is not a ChapterPraise throws here, rolling back the deletes
				// already made for earlier elements.
				ChapterPraise praise = (ChapterPraise)praises.get(i);
				AppDataCenter.dataCenter.getDatabase().delete("praise", 
						"QDBookId = "+praise.bookId + " and ChapterId="+praise.chapterId+" and QDUserId="+praise.userId);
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
			// Column names here are lowercase (categorytype, categoryid, id) while the reads use
			// CategoryType and CategoryId; they must resolve to the same columns for this reset to
			// reach the books.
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
			// An empty list commits nothing and still returns true.
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				BookEntity book = (BookEntity)list.get(i);
				// The whole toContentValues map is written to the row matched on bookId; a book
				// without a row updates nothing and does not fail the batch.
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
	 * Each element of qdBookIds is turned into text and used as a QDBookId, so it must print as a
	 * plain number.
	 */
	public static boolean updateBookNotify(ArrayList qdBookIds, long userId, int notify) {
		// ret stays false unless the loop finishes and the transaction is marked successful.
		boolean ret = false;
		try {
			AppDataCenter.dataCenter.getDatabase().beginTransaction();
			for (int i = 0; i < qdBookIds.size(); i++) {
				ContentValues values = new ContentValues();
				// Books given 1 or 2 are the ones queryBooks(long) lists for that user; any other
				// value takes them out of that list.
				values.put("UpdateNotify", notify);
				// With user 42 and id 7 the filter reads QDBookId=7 and QDUserId=42; a null
				// element prints as null, giving QDBookId=null, which matches no row.
				AppDataCenter.dataCenter.getDatabase().update("book", values, "QDBookId="+qdBookIds.get(i)+" and QDUserId="+userId);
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
		// Matched on BookId alone; the result is the number of rows changed, so zero means no row
		// has that id.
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
		// No range check is made; the float is stored exactly as passed.
		values.put("ReadPercent", readPercent);
		values.put("UnReadChapter", unreadChapter);
		// The key lastReadChapter differs only in letter case from LastReadChapter, which the
		// QDBookId lookups read; both must name the same column for the title to be read back.
		values.put("lastReadChapter", lastReadChapterTitle);
		// True when at least one row changed; if several rows shared the BookId, each would
		// receive the same progress.
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "BookId=" + bookId);
		if (result > 0)
			return true;
		return false;
	}

	/**
	 * Sets LastReadTime, the value the list queries sort on, and clears HasNew for one BookId;
	 * returns false when no row has that id.
	 */
	public static boolean markRead(int bookId, long lastReadTime) {
		ContentValues values = new ContentValues();
		// Stored exactly as passed, so the caller's time unit decides the newest-first order of
		// the list queries.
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
	public static boolean updateLastChapter(int qdBookId, int lastChapterId, long lastChapterTime, String lastChapterName, long qdUserId, int unreadChapter) {
		ContentValues values = new ContentValues();
		values.put("LastChapterId", lastChapterId);
		values.put("LastChapterTime", lastChapterTime);
		values.put("LocalLastChapterId", lastChapterId);
		values.put("LocalLastChapterName", lastChapterName);
		values.put("LocalLastChapterTime", lastChapterTime);
		values.put("LocalLastVipChapterId", lastChapterId);
		values.put("LocalLastVipChapterName", lastChapterName);
		values.put("LocalLastVipChapterTime", lastChapterTime);
		// Overwrites the unread count with the given number rather than adding to it.
		values.put("UnReadChapter", unreadChapter);
		int result = AppDataCenter.dataCenter.getDatabase().update("book", values, "QDBookId=" + qdBookId + " and QDUserId=" + qdUserId);
		if (result > 0)
			return true;
		return false;
	}

	/**
	 * Sets UpdateNotify on the row with this local BookId; with 1 or 2 the book then appears in
	 * queryBooks(long) for its user. Returns false when no row matches.
	 */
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
			// No where clause or order, so every Key and Value pair comes back in table order.
			cursor = AppDataCenter.dataCenter.getDatabase().query("setting", null, null, null);
			// A new item is created for each row, so list elements never share an object.
			SettingItem setting = null;
			while (cursor.moveToNext()) {
				setting = new SettingItem();
				// Key and Value are both read as text; turning a value into a number or flag is
				// left to the caller.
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

	/**
	 * Returns the setting row for one key, or null when the key has no row or the query throws.
	 */
	public static SettingItem getSetting(String name) {
		Cursor cursor = null;
		// String.valueOf turns a null name into the text null, so the lookup searches for that
		// literal key instead of failing; a name of it's becomes 'it''s' in the SQL.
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
			// The numeric id goes straight into the where clause; only the first matching row is
			// read.
			cursor = AppDataCenter.dataCenter.getDatabase().query("cooperate_mi", null, "qdbookid="+bookId, null);
			// A new object per call, returned only when a row exists.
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



	/**
	 * Deletes a fixed list of setting keys through the change-log path, then resets SettingsStore.
	 */
	public static void clearSettings()
	{
		ArrayList localArrayList = new ArrayList();
		// Each entry is a Delete with null values and a literal where on Key; a key without a row
		// deletes nothing and does not stop the rest.
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingAutoDownloadNextChapter'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingAutoScroll'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBackColor'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBackImage'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBackImagePath'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBig5'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBookStoreNoImage'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingBrightness'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingDownloadVibrate'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingDownloadVipContentMutil'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFont'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFontColor'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFontSize'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingFullScreen'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingHD'"));
		// IsDirectoryDesc is the one key here without the Setting prefix; it is cleared together
		// with the others all the same.
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'IsDirectoryDesc'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingIsNight'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingLineHeight'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingListType'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingPageSwitch'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingScreenOrientation'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingShowLoginTip'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingSortField'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingSystemBrightness'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingVolumeKeyPage'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingWakeLock'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingIsPraise'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingNewShelf'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingSinaShare'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingTencentShare'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingGZip'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingAutoDownloadBookMark'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingReadPadding'"));
		localArrayList.add(new DbChangeLog("setting", DbChangeType.Delete, null , "Key = 'SettingPopMenu'"));
		// All listed keys are deleted in one applyChangeLogs call before
		// SettingsStore.clear(), so the reset runs after the rows are gone. Setting keys
		// not listed here are kept.
		applyChangeLogs(localArrayList);
		// This runs even when the delete transaction rolled back, since applyChangeLogs only
		// prints its exceptions.
		SettingsStore.clear();
	}
	
	
	/**
	 * Loads the cached chapter list for one book as ReadProgress objects.
	 */
	public static ArrayList getChapters(int bookId)
	{
		// Raw list of ReadProgress elements; callers must cast each one.
		ArrayList localArrayList = new ArrayList();
		Cursor localCursor = null;
		try
		{
			// Rows come back ordered by ChapterId. A query failure yields an empty list, or a
			// partial one if reading stops midway, never null.
			localCursor = DatabaseManager.getDatabase().query("txtchapter", null, "BookId=" + bookId, "ChapterId");
			while (localCursor.moveToNext())
			{
				ReadProgress localReadProgress = new ReadProgress();
				// Fields are reused: offset holds ChapterId, length holds BookId and chapterIndex
				// holds Position. saveChapters writes them back with the same mapping.
				localReadProgress.offset = localCursor.getInt(localCursor.getColumnIndex("ChapterId"));
				localReadProgress.chapterName = localCursor.getString(localCursor.getColumnIndex("ChapterName"));
				localReadProgress.length = localCursor.getInt(localCursor.getColumnIndex("BookId"));
				localReadProgress.chapterIndex = localCursor.getInt(localCursor.getColumnIndex("Position"));
				localArrayList.add(localReadProgress);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();
		}
		// Empty when the book has no stored chapters; the cursor has already been closed by
		// finally.
		return localArrayList;
	}

	/**
	 * Replaces every stored chapter of the book in one transaction. If any insert throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back the delete as well, so the
	 * old chapter list survives and false is returned.
	 */
	public static boolean saveChapters(ArrayList chapters, int bookId)
	{
		// bool turns true only after the commit mark, so any failure inside the transaction
		// returns false.
		boolean bool = false;
		try
		{
			DatabaseManager.getDatabase().beginTransaction();
			// Every stored row of the book is removed first so the inserts leave exactly the given
			// list; saving 118 chapters over 120 stored ones leaves 118 rows, provided each item's
			// length equals bookId.
			DatabaseManager.getDatabase().delete("txtchapter", "BookId=" + bookId);
			// A null list throws here, after the delete; the catch and endTransaction then roll
			// that delete back and false is returned.
			Iterator localIterator = chapters.iterator();
			while (localIterator.hasNext())
			{
				// Elements must be ReadProgress; any other type throws and the whole save is
				// rolled back.
				ReadProgress localReadProgress = (ReadProgress)localIterator.next();
				ContentValues localContentValues = new ContentValues();
				// BookId is taken from each item's length field, not from bookId. The delete
				// above only clears rows for bookId, so items must carry the same book id to
				// stay together.
				localContentValues.put("BookId", Integer.valueOf(localReadProgress.length));
				localContentValues.put("ChapterId", Integer.valueOf(localReadProgress.offset));
				localContentValues.put("ChapterName", localReadProgress.chapterName);
				localContentValues.put("Position", Integer.valueOf(localReadProgress.chapterIndex));
				// ChapterId is removed again before the insert, so the offset values are never
				// written to the table.
				localContentValues.remove("ChapterId");
				DatabaseManager.getDatabase().insert("txtchapter", localContentValues);
			}
			DatabaseManager.getDatabase().setTransactionSuccessful();
			bool = true;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			DatabaseManager.getDatabase().endTransaction();
		}
		return bool;
	}

	/**
	 * Reads every stored search keyword. There is no filter or limit.
	 */
	public static String[] getSearchKeywords()
	{
		// Collected in a list first because the row count is unknown until the cursor has been
		// read.
		ArrayList localArrayList = new ArrayList();
		Cursor localCursor = null;
		try
		{
			localCursor = DatabaseManager.getDatabase().query("searchkey", null, null, null);
			while (localCursor.moveToNext())
				localArrayList.add(localCursor.getString(localCursor.getColumnIndex("keyword")));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();
		}
		// Keywords keep the table's natural row order. On error the array holds whatever was read
		// before the failure, possibly none.
		return (String[])localArrayList.toArray(new String[localArrayList.size()]);
	}

	/**
	 * Reads the isautobuy flag stored for one QDBookId value.
	 */
	public static int getAutoBuy(int qdBookId)
	{
		// The default of 1 is returned when the book has no row or the query fails. If several
		// rows match, the last one read wins.
		int isAutoBuy = 1;
		Cursor localCursor = null;
		try
		{
			// Matched on qdbookid only; unlike the purchase list, the flag is not kept per user.
			localCursor = DatabaseManager.getDatabase().query("autobuy", null, "qdbookid=" + qdBookId, null);
			while (localCursor.moveToNext())
				isAutoBuy = localCursor.getInt(localCursor.getColumnIndex("isautobuy"));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		finally 
		{
			if (localCursor != null)
				localCursor.close();
		}
		return isAutoBuy;
	}
	
	
	/**
	 * Stores the flag with replace instead of insert, so a row that conflicts with the new one on
	 * a unique key is replaced rather than making the write fail.
	 */
	public static boolean setAutoBuy(int qdBookId, int isAutoBuy)
	{
		boolean bool = false;
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("qdbookid", Integer.valueOf(qdBookId));
		localContentValues.put("isautobuy", Integer.valueOf(isAutoBuy));
		// replace returns the new row id, or -1 on failure, so only a positive id counts as saved.
		if (DatabaseManager.getDatabase().replace("autobuy", localContentValues) > 0L)
		bool = true;
		return bool;
	}
	
	
	/**
	 * Returns the first matching row only. It returns null when nothing matches or on any
	 * exception. The finally block still closes the cursor after the early return inside the loop.
	 */
	public static LoginRecord getBuyedChapter(int qdBookId, long qdUserId)
	{

		Cursor localCursor = null;
		try
		{
			// The filter matches both the book id and the user id, so each user's purchase record
			// is stored separately.
			localCursor = DatabaseManager.getDatabase().query("buyedchapterlist", null, "qdbookid=" + qdBookId + " and qduserId=" + qdUserId, null);
			while (localCursor.moveToNext())
			{
				// content holds the chid text saveBuyedChapter stored, and time holds when it was
				// saved.
				String str = localCursor.getString(localCursor.getColumnIndex("content"));
				Long localLong = Long.valueOf(localCursor.getLong(localCursor.getColumnIndex("time")));
				return new LoginRecord(str, localLong.longValue());
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// The catch returns null itself; finally still closes the cursor before that return
			// completes.
			return null;
		}
		finally
		{
			if (localCursor != null)
				localCursor.close();
		}
		return null;
	}

    /**
     * Logs each given QDBookId as added for a user, to be read back by getInsertedBookIds; an
     * empty array builds no logs and still returns true.
     */
    public static boolean recordBookChanges(int[] bookids, long userid) {
        // Per id the list gets three logs in order: delete from BookInsertLog, delete from
        // BookDeleteLog, insert into BookInsertLog; two ids give six entries.
        ArrayList<DbChangeLog> logs = new ArrayList<DbChangeLog>();
        for (int bookid : bookids) {
            ContentValues values = new ContentValues();
            values.put("QDBookId", bookid);
            values.put("QDUserId", userid);
            // LogTime is taken as each id's values are built, not once for the whole call.
            values.put("LogTime", System.currentTimeMillis());
            // The change list is built for every id first and applied in one transaction, so
            // either all rows change or, on an exception, none do.
            logs.add(new DbChangeLog("BookInsertLog", DbChangeType.Delete, null, "QDBookId=" + bookid + " and QDUserId=" + userid));
            // Both logs are cleared for this book and user before the new insert row, so a book
            // appears in at most one log and repeated calls never stack duplicate insert rows.
            logs.add(new DbChangeLog("BookDeleteLog", DbChangeType.Delete, null, "QDBookId=" + bookid + " and QDUserId=" + userid));
            logs.add(new DbChangeLog("BookInsertLog", DbChangeType.Insert, values, null));
        }
        // The result is always true; a failure inside applyChangeLogs is only printed and does not
        // reach the caller.
        AppDao.applyChangeLogs(logs);
        return true;
    }

    /**
     * Returns the QDBookId values logged as inserted for this user as one comma-separated string;
     * rows 7, 3, 7 give 7,3.
     */
    public static String getInsertedBookIds(long userid) {
        Cursor cursor = null;
        // Ids are gathered in row order with duplicates and collapsed further down.
        ArrayList<Integer> bookids = new ArrayList<Integer>();
        try {
            // On a query error the ids read so far are still joined and returned; with no rows the
            // result is the empty string, never null.
            cursor = DatabaseManager.getDbHelper().query("BookInsertLog", null, "QDUserId = " + String.valueOf(userid), null);
            while (cursor.moveToNext()) {
                bookids.add(cursor.getInt(cursor.getColumnIndex("QDBookId")));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // distinct ids in query order, comma separated
        LinkedHashSet<Integer> set = new LinkedHashSet<Integer>(bookids);
        // Sixteen characters per id is only the initial capacity; the builder grows if more are
        // needed.
        StringBuilder builder = new StringBuilder(set.size() * 16);
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            // A comma goes only between ids, so there is no trailing comma and a single id is
            // returned on its own.
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Hands insert-log rows recorded with QDUserId 0 to the given user; book 7 logged under 0
     * becomes book 7 under user 42.
     */
    public static void claimInsertLogs(long userid) {
        ArrayList<Integer> logids = new ArrayList<Integer>();
        Cursor cursor = null;
        ArrayList<DbChangeLog> logs = new ArrayList<DbChangeLog>();
        try {
            // Rows with QDUserId 0 are taken as logged without a user; this reassigns every one of
            // them to the given user.
            cursor = DatabaseManager.getDbHelper().query("BookInsertLog", null, "QDUserId = 0", null);
            while (cursor.moveToNext()) {
                // Ids are collected before any update is built, so the cursor is only read, never
                // written through.
                logids.add(cursor.getInt(cursor.getColumnIndex("QDBookId")));
            }
            // A repeated id builds a second identical update; when it runs, the first has already
            // moved every matching row off QDUserId 0, so it changes nothing.
            for (int logid : logids) {
                ContentValues values = new ContentValues();
                values.put("QDBookId", logid);
                values.put("QDUserId", userid);
                // The update matches on QDBookId and QDUserId 0, so rows with that book id for
                // other users are left as they are.
                logs.add(new DbChangeLog("BookInsertLog", DbChangeType.Update, values, "QDBookId = " + logid + " and QDUserId = 0"));
            }
            // The logs are applied while the cursor is still open; it is closed only in the
            // finally block.
            AppDao.applyChangeLogs(logs);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same query, de-duplication and joining as getInsertedBookIds, read from BookDeleteLog;
     * recordBookChanges removes a book's row here when it logs that book as inserted.
     */
    public static String getDeletedBookIds(long userid) {
        Cursor cursor = null;
        ArrayList<Integer> bookids = new ArrayList<Integer>();
        try {
            cursor = DatabaseManager.getDbHelper().query("BookDeleteLog", null, "QDUserId = " + String.valueOf(userid), null);
            while (cursor.moveToNext()) {
                bookids.add(cursor.getInt(cursor.getColumnIndex("QDBookId")));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // distinct ids in query order, comma separated
        LinkedHashSet<Integer> set = new LinkedHashSet<Integer>(bookids);
        StringBuilder builder = new StringBuilder(set.size() * 16);
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Runs every log in list order inside one transaction. setTransactionSuccessful is reached
     * only if no step throws, so an exception rolls back all steps and is only printed.
     */
    public static void applyChangeLogs(ArrayList<DbChangeLog> logs) {
        try {
            DatabaseManager.getDbHelper().beginTransaction();
            // A null list throws here, after beginTransaction, so the failure is printed and the
            // empty transaction is ended.
            Iterator<DbChangeLog> iterator = logs.iterator();
            while (iterator.hasNext()) {
                // Logs run strictly in list order, so a Delete placed before an Insert for the
                // same book, as recordBookChanges builds them, clears the old row before the new
                // one is written.
                DbChangeLog log = iterator.next();
                if (log.type == DbChangeType.Insert) {
                    // Insert uses only the values; where is ignored for this type.
                    DatabaseManager.getDbHelper().insert(log.table, log.values);
                    continue;
                }
                if (log.type == DbChangeType.Update) {
                    // Update uses values and where together; claimInsertLogs builds its logs with
                    // both.
                    DatabaseManager.getDbHelper().update(log.table, log.values, log.where);
                    continue;
                }
                // Logs of any type other than Insert, Update or Delete are skipped without error.
                if (log.type != DbChangeType.Delete) continue;
                // Delete uses only where; clearSettings and recordBookChanges build their Delete
                // logs with null values.
                DatabaseManager.getDbHelper().delete(log.table, log.where);
            }
            DatabaseManager.getDbHelper().setTransactionSuccessful();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // endTransaction runs even when beginTransaction or a step fails, which keeps the
            // transaction from being left open.
            DatabaseManager.getDbHelper().endTransaction();
        }
    }

    /**
     * Maps shake_record rows to BookRecord objects and never returns null, since the normal and
     * the failure path both return the list.
     */
    public static ArrayList<BookRecord> getShakeRecords() {
        Cursor cursor = null;
        ArrayList<BookRecord> bookList = new ArrayList<BookRecord>();
        try {
            // The limit clause is passed inside the order string, so at most the 20 newest rows by
            // ScanTime are returned.
            cursor = DatabaseManager.getDbHelper().query("shake_record", null, null, "ScanTime DESC limit 20");
            while (cursor.moveToNext()) {
                BookRecord book = new BookRecord();
                book.bookId = cursor.getInt(cursor.getColumnIndex("QdBookId"));
                book.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                book.authorName = cursor.getString(cursor.getColumnIndex("AuthorName"));
                book.categoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
                // RecommendReason fills the description field.
                book.description = cursor.getString(cursor.getColumnIndex("RecommendReason"));
                book.bookStatus = cursor.getString(cursor.getColumnIndex("BookStatus"));
                // ScanTime is read with getInt, so a stored value outside the int range does not
                // come back intact.
                book.scanTime = cursor.getInt(cursor.getColumnIndex("ScanTime"));
                bookList.add(book);
            }
            // This call has no effect; its result is discarded.
            bookList.size();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return bookList;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookList;
    }

    public static boolean saveUser(long uid, String userToken, String cmfuToken) {
        long sinaOverdueTime = 0;
        long tencentOverdueTime = 0;
        String shareTencentToken = "";
        String shareSinaToken = "";
        // Share tokens and expiry times are carried over from the stored user row so that saving
        // new login tokens keeps them.
        ShareTokens record = AppDao.loadUserToken(uid);
        // loadUserToken never returns null, so this branch always runs; for a uid with no row it
        // copies the record's default field values, and the null checks below turn any null token
        // into an empty string.
        if (record != null) {
            shareSinaToken = record.sinaToken;
            shareTencentToken = record.tencentToken;
            sinaOverdueTime = record.sinaOverdueTime;
            tencentOverdueTime = record.tencentOverdueTime;
        }
        // Null tokens become empty strings before being stored.
        String sinaTokenOrEmpty = shareSinaToken == null ? "" : shareSinaToken;
        String tencentTokenOrEmpty = shareTencentToken == null ? "" : shareTencentToken;
        // The stored category name is kept the same way, defaulting to the empty string.
        String categoryName = AppDao.getCategoryName(uid);
        String categoryNameOrEmpty = categoryName == null ? "" : categoryName;
        ContentValues values = new ContentValues();
        // Only the two login tokens come from the caller; every other column is carried over from
        // what was stored.
        values.put("QDUserId", uid);
        values.put("UserToken", userToken);
        values.put("CmfuToken", cmfuToken);
        values.put("SinaToken", sinaTokenOrEmpty);
        values.put("TencentToken", tencentTokenOrEmpty);
        values.put("SinaOverdueTime", sinaOverdueTime);
        values.put("TencentOverdueTime", tencentOverdueTime);
        values.put("CategoryName", categoryNameOrEmpty);
        // True only when insertRow returns a positive row id.
        return DatabaseManager.getDbHelper().insertRow("user", values) > 0;
    }

    /**
     * Always returns a record, never null; with no matching row its fields keep their defaults.
     * With several matches the last row's values win.
     */
    public static ShareTokens loadUserToken(long uid) {
        Cursor cursor = null;
        // Created before the query so the method can return it even when nothing is read.
        ShareTokens record = new ShareTokens();
        try {
            // String.valueOf gives plain digits, so uid 42 yields QDUserId=42.
            cursor = DatabaseManager.getDbHelper().query("user", null, "QDUserId=" + String.valueOf(uid), null);
            while (cursor.moveToNext()) {
                record.sinaToken = cursor.getString(cursor.getColumnIndex("SinaToken"));
                record.tencentToken = cursor.getString(cursor.getColumnIndex("TencentToken"));
                record.sinaOverdueTime = cursor.getLong(cursor.getColumnIndex("SinaOverdueTime"));
                record.tencentOverdueTime = cursor.getLong(cursor.getColumnIndex("TencentOverdueTime"));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * Reads CategoryName from the user row for uid; saveUser uses it to keep the name when it
     * writes new tokens.
     */
    public static String getCategoryName(long uid) {
        Cursor cursor = null;
        String categoryName = null;
        try {
            cursor = DatabaseManager.getDbHelper().query("user", null, "QDUserId=" + String.valueOf(uid), null);
            // Only the first matching row is read; null is returned when there is none or the
            // query fails.
            if (cursor.moveToNext()) {
                categoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return categoryName;
    }

    /**
     * Records chid as the purchase content for one book and user, stamped with the current time.
     */
    public static void saveBuyedChapter(int bid, String chid, long uid) {
        // Chooses insert or update per book and user, so each pair keeps one row whose content and
        // time are overwritten on every save.
        LoginRecord bought = AppDao.getBuyedChapter(bid, uid);
        if (bought == null) {
            ContentValues values = new ContentValues();
            values.put("qdbookid", Integer.valueOf(bid));
            values.put("content", chid);
            values.put("time", Long.valueOf(System.currentTimeMillis()));
            values.put("qduserId", uid);
            // Written under the same column names getBuyedChapter filters and reads, so the next
            // lookup finds this row and later saves take the update branch.
            DatabaseManager.getDbHelper().insert("buyedchapterlist", values);
        } else {
            ContentValues values = new ContentValues();
            values.put("content", chid);
            values.put("time", Long.valueOf(System.currentTimeMillis()));
            // The update selects by both book id and user id, matching the lookup above.
            DatabaseManager.getDbHelper().update("buyedchapterlist", values, "qdbookid=" + String.valueOf(bid) + " and qduserId=" + String.valueOf(uid));
        }
    }

    /**
     * Returns every stored Imei value in query order, including duplicates; on error the list
     * holds what was read before the failure.
     */
    public static ArrayList<String> getImeis() {
        Cursor cursor = null;
        ArrayList<String> imeis = new ArrayList<String>();
        try {
            // No filter or order, so every ImeiTable row is read in table order.
            cursor = DatabaseManager.getDbHelper().query("ImeiTable", null, null, null);
            while (cursor.moveToNext()) {
                imeis.add(cursor.getString(cursor.getColumnIndex("Imei")));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imeis;
    }

    /**
     * Stores one value for a user and key in userextra; a later call with the same pair overwrites
     * the value instead of adding a row.
     */
    public static void saveUserExtra(long userid, String key, String value) {
        try {
            // quotes in the key are doubled so it stays one SQL literal
            Cursor cursor = DatabaseManager.getDbHelper().query("userextra", null, "QDUserId = " + String.valueOf(userid) + " and Key='" + String.valueOf(key).replace("'", "''") + "'", null);
            // Only whether a row exists matters; its contents are not read.
            boolean exists = cursor.moveToNext();
            // The cursor is closed before the write, but if query or moveToNext throws, this close
            // is skipped.
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("QDUserId", userid);
            values.put("Key", key);
            values.put("Value", value);
            // Update when a row exists for this user and key, otherwise insert, keeping one row
            // per pair.
            if (exists) {
                // The update also writes QDUserId and Key again, with the same values, since all
                // three are in values.
                DatabaseManager.getDbHelper().update("userextra", values, "QDUserId=" + String.valueOf(userid) + " and Key='" + String.valueOf(key).replace("'", "''") + "'");
            } else {
                DatabaseManager.getDbHelper().insert("userextra", values);
            }
        }
        catch (Exception e) {
            // Any failure, including one during the write, is printed and ignored; the caller gets
            // no signal.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row matches or the query fails; with several matches only the first is
     * read.
     */
    public static String getUserExtra(long userid, String key) {
        Cursor cursor = null;
        String value = null;
        try {
            // The key is quoted the same way saveUserExtra quotes it, so a key such as it's finds
            // the row written under that key.
            cursor = DatabaseManager.getDbHelper().query("userextra", null, "QDUserId = " + String.valueOf(userid) + " and Key='" + String.valueOf(key).replace("'", "''") + "'", null);
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("Value"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Each task gets only packagename and status; other CPATask fields stay at their defaults.
     */
    public static ArrayList<CPATask> getCpaTasks() {
        Cursor cursor = null;
        ArrayList<CPATask> tasks = new ArrayList<CPATask>();
        try {
            // Every CPAItem row is read, with no filter or order.
            cursor = DatabaseManager.getDbHelper().query("CPAItem", null, null, null);
            while (cursor.moveToNext()) {
                // signature and url stay null on these tasks, so they must be set before the open
                // report or the download worker uses the task.
                CPATask task = new CPATask();
                task.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
                task.status = cursor.getInt(cursor.getColumnIndex("status"));
                tasks.add(task);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    /**
     * Stores the chapter index's index value as one row in localbooks.
     */
    public static boolean insertLocalBook(ChapterIndex chapterindex)
    {
        boolean flag = false;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("qdBookId", Integer.valueOf(chapterindex.index));
        // Counts as stored only when the insert returns a row id above zero.
        if(AppDataCenter.databaseManager.getDatabase().insert("localbooks", contentvalues) > 0L)
            flag = true;
        return flag;
    }

    // Returns null when the query fails.
    public static List queryLocalBooks()
    {
        // Raw list of ChapterIndex elements whose index holds the stored id; it is handed back
        // only on success.
        ArrayList arraylist;
        arraylist = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = AppDataCenter.databaseManager.getDatabase().query("localbooks", null, null, null);
            while (cursor.moveToNext()) {
                ChapterIndex chapterindex = new ChapterIndex();
                // Reads the column as "qdbookid" while the insert writes "qdBookId"; this only
                // matches if the lookup ignores case.
                chapterindex.index = cursor.getInt(cursor.getColumnIndex("qdbookid"));
                arraylist.add(chapterindex);
            }
            return arraylist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public static Cursor queryMessages(String selection, int limit)
    {
        // For example, selection Status=0 with limit 20 gives the where Status=0 and FromType <>
        // -1 and the order Id DESC limit 20.
        String orderBy = "Id DESC";
        // A limit of zero or less returns every matching row; the limit is added to the order
        // clause after "Id DESC".
        if(limit > 0)
            orderBy = (new StringBuilder(String.valueOf(orderBy))).append(" limit ").append(limit).toString();
        // Rows with FromType -1 are always left out, whether or not the caller passes a filter.
        if(selection != null)
            selection = (new StringBuilder(String.valueOf(selection))).append(" and FromType <> -1").toString();
        else
            selection = "FromType <> -1";
        // Highest Id first, so with a limit the messages with the highest ids are the ones kept.
        return AppDataCenter.databaseManager.getDatabase().query("MessageRecord", null, selection, orderBy);
    }

    // Returns -1 when a record with the same message and user already exists.
    public static long insertMessage(MessageItem messageitem)
    {
        long l;
        // The values are built before the duplicate check, even when the insert is then skipped.
        ContentValues contentvalues = messageitem.getContentValues();
        // Skips the insert when a row already has this MsgId and Userid; a null cursor counts as
        // no match, so the record is inserted.
        Cursor cursor = AppDataCenter.databaseManager.getDatabase().query("MessageRecord", null, (new StringBuilder("MsgId=")).append(messageitem.msgId).append(" and Userid=").append(messageitem.userId).toString(), null);
        // The try only guards closing the cursor; there is no catch, so an exception from the
        // query above or from insert reaches the caller.
        try {
            if(cursor == null || cursor.getCount() <= 0)
                l = AppDataCenter.databaseManager.getDatabase().insert("MessageRecord", contentvalues);
            else
            	l = -1L;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return l;
    }

    /**
     * The caller's string picks the rows to change and is passed through as is.
     */
    public static void updateMessage(MessageItem messageitem, String selection)
    {
        ContentValues contentvalues = messageitem.getContentValues();
        // All values from getContentValues are written to every row the selection matches, so a
        // broad selection gives many messages the same content.
        AppDataCenter.databaseManager.getDatabase().update("MessageRecord", contentvalues, selection);
    }

    /**
     * Returns an open cursor over MessageSender rows, highest MsgId first, with the selection
     * passed through unchanged; the caller must close it.
     */
    public static Cursor querySenders(String selection)
    {
        return AppDataCenter.databaseManager.getDatabase().query("MessageSender", null, selection, "MsgId DESC");
    }
}
