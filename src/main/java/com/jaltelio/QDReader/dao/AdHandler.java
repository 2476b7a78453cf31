package com.jaltelio.QDReader.dao;

import android.database.Cursor;
import com.jaltelio.QDReader.dao.db.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;

import java.util.ArrayList;

// Queries that read book rows from the database and turn them into BookEntity objects.
public final class AdHandler {

    /**
     * Returns this user's books whose UpdateNotify is 1 or 2, most recently read first. An empty
     * list means no match or a failed query; the two cases look the same to the caller.
     */
    public static ArrayList queryBooks(long qdUserId) {
        Cursor c = null;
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
                book.qdBookId = c.getInt(c.getColumnIndex("QDBookId"));
                book.bookName = c.getString(c.getColumnIndex("BookName"));
                book.cover = c.getString(c.getColumnIndex("Cover"));
                book.filePath = c.getString(c.getColumnIndex("FilePath"));
                book.position = c.getInt(c.getColumnIndex("Position"));
                // The Position2 and Position3 columns supply distributeType and
                // distributeDescription. Keep this pairing if the columns or fields are renamed.
                book.distributeType = c.getInt(c.getColumnIndex("Position2"));
                book.distributeDescription = c.getInt(c.getColumnIndex("Position3"));
                book.bookType = c.getString(c.getColumnIndex("Type"));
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
                book.hasUnReadChapter = c.getInt(c.getColumnIndex("UnReadChapter"));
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
                book.qdBookId = c.getInt(c.getColumnIndex("QDBookId"));
                book.bookName = c.getString(c.getColumnIndex("BookName"));
                book.cover = c.getString(c.getColumnIndex("Cover"));
                book.filePath = c.getString(c.getColumnIndex("FilePath"));
                book.position = c.getInt(c.getColumnIndex("Position"));
                book.distributeType = c.getInt(c.getColumnIndex("Position2"));
                book.distributeDescription = c.getInt(c.getColumnIndex("Position3"));
                book.bookType = c.getString(c.getColumnIndex("Type"));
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
                book.hasUnReadChapter = c.getInt(c.getColumnIndex("UnReadChapter"));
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
        BookEntity book=null;
        try {
            // No sort order is given. If several rows shared a BookId, which one is returned would
            // be up to the database.
            c = AppDataCenter.getDataCenter().query("book", null, "BookId=" + bookId, null);
            // The loop runs at most once because the body returns on the first row. The finally
            // block still closes the cursor before that return completes.
            while (c.moveToNext()) {
                book = new BookEntity();
                book.bookId = c.getInt(c.getColumnIndex("BookId"));
                book.qdBookId = c.getInt(c.getColumnIndex("QDBookId"));
                book.bookName = c.getString(c.getColumnIndex("BookName"));
                book.cover = c.getString(c.getColumnIndex("Cover"));
                book.filePath = c.getString(c.getColumnIndex("FilePath"));
                book.position = c.getInt(c.getColumnIndex("Position"));
                book.distributeType = c.getInt(c.getColumnIndex("Position2"));
                book.distributeDescription = c.getInt(c.getColumnIndex("Position3"));
                book.bookType = c.getString(c.getColumnIndex("Type"));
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
                book.hasUnReadChapter = c.getInt(c.getColumnIndex("UnReadChapter"));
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
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached on an empty result or after a caught exception, so callers must handle null.
        return null;
    }

}
