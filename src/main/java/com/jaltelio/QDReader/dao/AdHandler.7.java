package com.jaltelio.QDReader.dao;

import android.content.ContentValues;
import android.database.Cursor;
import com.jaltelio.QDReader.message.MessageItem;
import com.jaltelio.QDReader.model.ChapterIndex;

import java.util.ArrayList;
import java.util.List;

// Helpers that store and read local book and message records.
public final class AdHandler {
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
    public static Cursor queryMessages(String s, int i)
    {
        String s1 = "Id DESC";
        // A limit of zero or less returns every matching row; the limit is added to the order
        // clause after "Id DESC".
        if(i > 0)
            s1 = (new StringBuilder(String.valueOf(s1))).append(" limit ").append(i).toString();
        // Rows with FromType -1 are always left out, whether or not the caller passes a filter.
        if(s != null)
            s = (new StringBuilder(String.valueOf(s))).append(" and FromType <> -1").toString();
        else
            s = "FromType <> -1";
        return AppDataCenter.databaseManager.getDatabase().query("MessageRecord", null, s, s1);
    }

    // Returns -1 when a record with the same message and user already exists.
    public static long insertMessage(MessageItem messageitem)
    {
        long l;
        ContentValues contentvalues = messageitem.toContentValues();
        // Skips the insert when a row already has this MsgId and Userid; a null cursor counts as
        // no match, so the record is inserted.
        Cursor cursor = AppDataCenter.databaseManager.getDatabase().query("MessageRecord", null, (new StringBuilder("MsgId=")).append(messageitem.msgId).append(" and Userid=").append(messageitem.userId).toString(), null);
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
    public static void updateMessage(MessageItem messageitem, String s)
    {
        ContentValues contentvalues = messageitem.toContentValues();
        AppDataCenter.databaseManager.getDatabase().update("MessageRecord", contentvalues, s);
    }

    public static Cursor querySenders(String s)
    {
        return AppDataCenter.databaseManager.getDatabase().query("MessageSender", null, s, "MsgId DESC");
    }
}
