/*
 * Holds one bookmark and converts it between three forms: a database row read from a Cursor, a
 * server JSON object, and the name/value pairs sent on upload. The Cursor constructor and
 * toContentValues use the same column names, so a row can be saved and read back field for field.
 * The JSON form maps differently: "ChapterId" goes into position and "Position" into position2,
 * and the upload pairs use the same two fields.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class BookMark {

    public int id;
    public long markId;
    public String description;
    public long position;
    public long position2;
    public long createTime;
    public long createDate;
    public String area;
    public int state;
    public int type;
    public String chapterName;

    public BookMark() {
        // markId starts at -1 for a bookmark built empty; the Cursor and JSON constructors
        // overwrite it with the stored or server id.
        this.markId = -1;
    }

    /**
     * Reads every column toContentValues writes except that createDate is never read here, so it
     * stays 0 for bookmarks loaded from the database.
     */
    public BookMark(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.markId = cursor.getLong(cursor.getColumnIndex("MarkID"));
        this.description = cursor.getString(cursor.getColumnIndex("Description"));
        this.position = cursor.getLong(cursor.getColumnIndex("Position"));
        this.position2 = cursor.getLong(cursor.getColumnIndex("Position2"));
        this.createTime = cursor.getLong(cursor.getColumnIndex("CreateTime"));
        this.area = cursor.getString(cursor.getColumnIndex("Area"));
        this.state = cursor.getInt(cursor.getColumnIndex("State"));
        this.type = cursor.getInt(cursor.getColumnIndex("Type"));
        this.chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
    }

    /**
     * The opt* getters return 0 or an empty string for missing keys instead of throwing, so a
     * partial object still yields a bookmark. id is left at 0, and state is forced to 1 for every
     * bookmark built from server data.
     */
    public BookMark(JSONObject obj) {
        this.markId = obj.optLong("BookMarkId");
        this.description = obj.optString("WordsDesc");
        this.position = obj.optLong("ChapterId");
        this.position2 = obj.optLong("Position");
        this.type = obj.optInt("MarkType");
        this.createTime = obj.optLong("UploadTime");
        this.createDate = obj.optLong("CreateDate");
        this.area = obj.optString("AreaId");
        this.state = 1;
        this.chapterName = obj.optString("ChapterName");
    }

    /**
     * Sends only six fields; markId, area, state, id and createDate are not included.
     * String.valueOf turns a null description or chapterName into the text "null" rather than an
     * empty value.
     */
    public final ArrayList toNameValuePairs() {
        ArrayList pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("uploadtime", String.valueOf(this.createTime)));
        pairs.add(new BasicNameValuePair("wordsdesc", String.valueOf(this.description)));
        pairs.add(new BasicNameValuePair("marktype", String.valueOf(this.type)));
        pairs.add(new BasicNameValuePair("chapterid", String.valueOf(this.position)));
        pairs.add(new BasicNameValuePair("position", String.valueOf(this.position2)));
        pairs.add(new BasicNameValuePair("chaptername", String.valueOf(this.chapterName)));
        return pairs;
    }

    /**
     * Puts id as well as markId, but not createDate, which therefore is not stored through this
     * path.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ID", Integer.valueOf(this.id));
        values.put("MarkID", Long.valueOf(this.markId));
        values.put("Description", this.description);
        values.put("Position", Long.valueOf(this.position));
        values.put("Position2", Long.valueOf(this.position2));
        values.put("CreateTime", Long.valueOf(this.createTime));
        values.put("Area", this.area);
        values.put("State", Integer.valueOf(this.state));
        values.put("Type", Integer.valueOf(this.type));
        values.put("ChapterName", this.chapterName);
        return values;
    }
}
