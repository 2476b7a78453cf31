package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;
import com.jaltelio.QDReader.cpa.CPATask;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.dao.database.DbChangeLog;
import com.jaltelio.QDReader.dao.database.DbChangeType;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ReadRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class AdHandler {
    public static boolean recordBookChanges(int[] bookids, long userid) {
        ArrayList<DbChangeLog> logs = new ArrayList<DbChangeLog>();
        for (int bookid : bookids) {
            ContentValues values = new ContentValues();
            values.put("QDBookId", bookid);
            values.put("QDUserId", userid);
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
        AdHandler.applyChangeLogs(logs);
        return true;
    }

    public static String getInsertedBookIds(long userid) {
        Cursor cursor = null;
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
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public static void claimInsertLogs(long userid) {
        ArrayList<Integer> logids = new ArrayList<Integer>();
        Cursor cursor = null;
        ArrayList<DbChangeLog> logs = new ArrayList<DbChangeLog>();
        try {
            // Rows with QDUserId 0 are taken as logged without a user; this reassigns every one of
            // them to the given user.
            cursor = DatabaseManager.getDbHelper().query("BookInsertLog", null, "QDUserId = 0", null);
            while (cursor.moveToNext()) {
                logids.add(cursor.getInt(cursor.getColumnIndex("QDBookId")));
            }
            for (int logid : logids) {
                ContentValues values = new ContentValues();
                values.put("QDBookId", logid);
                values.put("QDUserId", userid);
                // The update matches on QDBookId alone, so rows with that book id for other users
                // are rewritten to this user as well.
                logs.add(new DbChangeLog("BookInsertLog", DbChangeType.Update, values, "QDBookId = " + logid));
            }
            // The logs are applied while the cursor is still open; it is closed only in the
            // finally block.
            AdHandler.applyChangeLogs(logs);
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
            Iterator<DbChangeLog> iterator = logs.iterator();
            while (iterator.hasNext()) {
                DbChangeLog log = iterator.next();
                if (log.type == DbChangeType.Insert) {
                    DatabaseManager.getDbHelper().insert(log.table, log.values);
                    continue;
                }
                if (log.type == DbChangeType.Update) {
                    DatabaseManager.getDbHelper().update(log.table, log.values, log.where);
                    continue;
                }
                // Logs of any type other than Insert, Update or Delete are skipped without error.
                if (log.type != DbChangeType.Delete) continue;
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
        ReadRecord record = AdHandler.loadUserToken(uid);
        if (record != null) {
            shareSinaToken = record.sinaToken;
            shareTencentToken = record.tencentToken;
            sinaOverdueTime = record.sinaOverdueTime;
            tencentOverdueTime = record.tencentOverdueTime;
        }
        // Null tokens become empty strings before being stored.
        String shareSinaToken_2 = shareSinaToken == null ? "" : shareSinaToken;
        String shareTencentToken_2 = shareTencentToken == null ? "" : shareTencentToken;
        // The stored category name is kept the same way, defaulting to the empty string.
        String categoryName = AdHandler.getCategoryName(uid);
        String string = categoryName == null ? "" : categoryName;
        ContentValues values = new ContentValues();
        values.put("QDUserId", uid);
        values.put("UserToken", userToken);
        values.put("CmfuToken", cmfuToken);
        values.put("SinaToken", shareSinaToken_2);
        values.put("TencentToken", shareTencentToken_2);
        values.put("SinaOverdueTime", sinaOverdueTime);
        values.put("TencentOverdueTime", tencentOverdueTime);
        values.put("CategoryName", string);
        // True only when insertRow returns a positive row id.
        return DatabaseManager.getDbHelper().insertRow("user", values) > 0;
    }

    /**
     * Always returns a record, never null; with no matching row its fields keep their defaults.
     * With several matches the last row's values win.
     */
    public static ReadRecord loadUserToken(long uid) {
        Cursor cursor = null;
        ReadRecord record = new ReadRecord();
        try {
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

    public static void saveBuyedChapter(int bid, String chid, long uid) {
        // Chooses insert or update per book and user, so each pair keeps one row whose content and
        // time are overwritten on every save.
        LoginRecord book = AdHandler.findBuyedChapter(bid, uid);
        if (book == null) {
            ContentValues values = new ContentValues();
            values.put("qdbookid", Integer.valueOf(bid));
            values.put("content", chid);
            values.put("time", Long.valueOf(System.currentTimeMillis()));
            values.put("qduserId", uid);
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

    public static void saveUserExtra(long userid, String key, String value) {
        try {
            // quotes in the key are doubled so it stays one SQL literal
            Cursor cursor = DatabaseManager.getDbHelper().query("userextra", null, "QDUserId = " + String.valueOf(userid) + " and Key='" + String.valueOf(key).replace("'", "''") + "'", null);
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
                DatabaseManager.getDbHelper().update("userextra", values, "QDUserId=" + String.valueOf(userid) + " and Key='" + String.valueOf(key).replace("'", "''") + "'");
            } else {
                DatabaseManager.getDbHelper().insert("userextra", values);
            }
        }
        catch (Exception e) {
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
            cursor = DatabaseManager.getDbHelper().query("CPAItem", null, null, null);
            while (cursor.moveToNext()) {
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
}
