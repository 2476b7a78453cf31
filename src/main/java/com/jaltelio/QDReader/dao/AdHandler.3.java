package com.jaltelio.QDReader.dao;

import android.database.Cursor;
import com.jaltelio.QDReader.dao.db.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;

import java.util.ArrayList;
import java.util.HashSet;

public final class AdHandler {

    /**
     * Loads shelf books of one of two kinds. With isQdBook true it returns only 'qd' books
     * belonging to qdUserId. With isQdBook false it returns every non-'qd' book, and qdUserId is
     * ignored, so local books are shared across accounts. orderBy is passed through unchanged as
     * the sort clause.
     */
    public static ArrayList queryBooks(boolean isQdBook, String orderBy, long qdUserId) {
        Cursor cursor = null;
        ArrayList bookList = new ArrayList();

        try {
            // Rows whose Type is NULL fail both branches of this condition, because SQL
            // comparisons with NULL are never true. Such rows are returned by neither call.
            String whereCause = isQdBook ? "Type='qd' and QDUserId=" + qdUserId : "Type != 'qd'";

            cursor = AppDataCenter.getWriteableDatabase().query("book", null, whereCause, orderBy);

            while (cursor.moveToNext()) {
                BookEntity entity = new BookEntity();
                // Columns are looked up by name for every row. If a column is missing from the
                // table, getColumnIndex gives -1 and the getter throws. The loop then stops, and
                // only the books mapped before that row are returned.
                entity.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                entity.qdBookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
                entity.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                entity.cover = cursor.getString(cursor.getColumnIndex("Cover"));
                entity.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                entity.position = cursor.getInt(cursor.getColumnIndex("Position"));
                entity.position2 = cursor.getInt(cursor.getColumnIndex("Position2"));
                entity.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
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
                entity.isCanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));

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

            return bookList;
        } catch (Exception e) {
            e.printStackTrace();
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
        ArrayList bookList = new ArrayList();

        try {
            // -1 means no user filter
            if (qdUserId == -1) {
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
                entity.qdBookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
                entity.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                entity.cover = cursor.getString(cursor.getColumnIndex("Cover"));
                entity.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                entity.position = cursor.getInt(cursor.getColumnIndex("Position"));
                entity.position2 = cursor.getInt(cursor.getColumnIndex("Position2"));
                entity.position3 = cursor.getInt(cursor.getColumnIndex("Position3"));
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
                entity.isCanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));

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
        HashSet bookIdHashSet = new HashSet();

        try {
            String whereCause = "Type='qd' and QDUserId=" + qdUserId;

            cursor = AppDataCenter.getWriteableDatabase().query("book", null, whereCause, "LastReadTime desc");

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
        ArrayList bookList = new ArrayList();

        try {
            cursor = AppDataCenter.getWriteableDatabase().query("history_book", null, null, "LastReadTime desc");

            while (cursor.moveToNext()) {
                BookEntity entity = new BookEntity();
                entity.bookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                entity.qdBookId = cursor.getInt(cursor.getColumnIndex("QDBookId"));
                entity.bookName = cursor.getString(cursor.getColumnIndex("BookName"));
                entity.cover = cursor.getString(cursor.getColumnIndex("Cover"));
                entity.filePath = cursor.getString(cursor.getColumnIndex("FilePath"));
                entity.position = cursor.getInt(cursor.getColumnIndex("Position"));
                entity.position2 = cursor.getInt(cursor.getColumnIndex("Position2"));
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
                entity.signStatus = cursor.getString(cursor.getColumnIndex("SignStatus"));
                entity.isCanPraise = cursor.getInt(cursor.getColumnIndex("IscanPraise"));

                entity.enableBookUnitLease = cursor.getInt(cursor.getColumnIndex("EnableBookUnitLease"));
                entity.enableBookUnitBuy = cursor.getInt(cursor.getColumnIndex("EnableBookUnitBuy"));
                entity.lastRentExpiredTime = cursor.getLong(cursor.getColumnIndex("LastRentExpiredTime"));

                entity.unBuyUnit = cursor.getInt(cursor.getColumnIndex("UnBuyUnit"));
                entity.rpId = cursor.getInt(cursor.getColumnIndex("RpId"));
                entity.fromSource = cursor.getString(cursor.getColumnIndex("FromSource"));
                entity.lastChapterTime = cursor.getLong(cursor.getColumnIndex("LastChapterTime"));

                entity.hasNew = cursor.getInt(cursor.getColumnIndex("HasNew"));
                entity.categoryType = cursor.getInt(cursor.getColumnIndex("CategoryType"));

                // Entries without a type are treated as Qidian books
                if (entity.type == null) {
                    entity.type = "qd";
                }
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
}
