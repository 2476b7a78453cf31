/*
 * Holds one comic chapter's metadata and its list of page items, and moves it between a database
 * row, a server JSON object, a Parcel and ContentValues. The cursor constructor reads the row
 * columns, then opens the file named by jsonPath, decodes it with ComicFileDecoder and parses its
 * ComicItemList into ComicItem objects, each carrying ComicPicPos regions. toContentValues writes
 * the row form back without the item list, so the list is rebuilt from that file each time a row
 * is loaded. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.jaltelio.QDReader.comic.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.comic.image.ComicFileDecoder;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicChapter implements Parcelable {
    /**
     * Raw Creator that rebuilds instances through the Parcel constructor; Android looks up this
     * public static field by name when reading a ComicChapter from a Parcel.
     */
    public static final Creator CREATOR = new ComicChapterCreator();
    //parcel all
    public int bookId;
    public String bookName;
    public String bookType;

    public int chapterId;
    public String chapterName;
    /**
     * Boxed Boolean, so it stays null unless the cursor or readFromJson sets it; writeValue and
     * readValue carry that null through a Parcel.
     */
    public Boolean isColor;

    public Boolean isSplit;
    public int picCount;
    public int picQuality;

    public String jsonPath;
    /**
     * Raw list of ComicItem, one per page; it stays null when no decoded file or JSON response
     * supplied a ComicItemList.
     */
    public ArrayList comicItemList;

    public int vip;
    public int buy;
    public int downloaded;
    public int price;
    public long updateTime;
    public int wordsCount;
    public String volumeCode;
    public long unitId;
    public long expiredTime;
    public int praiseCount;
    /**
     * Filled from the app's current user when a row is loaded, not from the row itself; it travels
     * in a Parcel but toContentValues does not write it.
     */
    public long userId;
    public float size;

    /**
     * Leaves every field at its default, including a null comicItemList, for filling through
     * readFromJson or direct assignment.
     */
    public ComicChapter() {
    }

    /**
     * Loads a chapter from the cursor's current row and, when possible, its page list from the
     * file at jsonPath. A null cursor gives an object with default fields. A null path, a missing
     * file, empty decoded bytes, unparsable JSON or any exception while decoding leave
     * comicItemList null while the row fields stay set.
     */
    public ComicChapter(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        userId = BaseApplication.getInstance().getQdUserId();
        chapterId = cursor.getInt(cursor.getColumnIndex("ChapterId"));
        chapterName = cursor.getString(cursor.getColumnIndex("ChapterName"));
        downloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
        vip = cursor.getInt(cursor.getColumnIndex("IsVip"));
        buy = cursor.getInt(cursor.getColumnIndex("IsBuy"));
        price = cursor.getInt(cursor.getColumnIndex("Price"));
        updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
        wordsCount = cursor.getInt(cursor.getColumnIndex("WordsCount"));
        volumeCode = cursor.getString(cursor.getColumnIndex("VolumeCode"));
        unitId = cursor.getLong(cursor.getColumnIndex("UnitId"));
        expiredTime = cursor.getLong(cursor.getColumnIndex("ExpiredTime"));
        praiseCount = cursor.getInt(cursor.getColumnIndex("PraiseCount"));
        picCount = cursor.getInt(cursor.getColumnIndex("picCount"));
        picQuality = cursor.getInt(cursor.getColumnIndex("picQuality"));
        bookId = cursor.getInt(cursor.getColumnIndex("bookId"));
        bookName = cursor.getString(cursor.getColumnIndex("bookName"));
        bookType = cursor.getString(cursor.getColumnIndex("bookType"));
        // Stored as integers: any non-zero value reads as true, so 1 gives true and 0 gives false.
        isColor = cursor.getInt(cursor.getColumnIndex("isColor")) != 0;
        isSplit = cursor.getInt(cursor.getColumnIndex("isSplit")) != 0;
        size = cursor.getFloat(cursor.getColumnIndex("Size"));
        jsonPath = cursor.getString(cursor.getColumnIndex("jsonPath"));

        File file = null;
        // Both a null path and a path to a file that is not on disk end the load here, so the
        // chapter keeps its row metadata but has no page list.
        if (jsonPath != null) {
            file = new File(jsonPath);
            if (!file.exists()) {
                return;
            }
        } else {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] bytes;
            // VIP chapters are decoded with the current user's id
            if (vip == 0) {
                bytes = ComicFileDecoder.decodeByChapter(fis, bookId, chapterId, 0L);
            } else {
                bytes = ComicFileDecoder.decodeByChapter(fis, bookId, chapterId, BaseApplication.getInstance().getQdUserId());
            }
            if (bytes == null || bytes.length == 0) {
                return;
            }
            // Converts the decoded bytes using the platform default charset.
            String str = new String(bytes);
            JSONObject json = null;
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                return;
            }
            // Only the ComicItemList array is taken from the decoded JSON; other keys in it do not
            // overwrite the fields read from the row.
            JSONArray jsonArray = json.optJSONArray("ComicItemList");
            if (jsonArray != null) {
                comicItemList = ComicItem.parseList(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Copies only the book, chapter and picture fields from a JSON response into an existing
     * object; name, vip, price and the other fields keep their values. Missing keys give 0, false
     * or an empty string, while a missing ComicItemList leaves the current list unchanged. A null
     * response changes nothing.
     */
    public static void readFromJson(ComicChapter result, JSONObject response) {
        if (response == null) {
            return;
        }
        result.bookId = response.optInt("BookId");
        result.bookType = response.optString("BookType");
        result.chapterId = response.optInt("ChapterId");
        result.isColor = response.optBoolean("IsColor");
        result.isSplit = response.optBoolean("IsSplit");
        result.picCount = response.optInt("PicCount");
        result.picQuality = response.optInt("PicQuality");
        JSONArray jsonArray = response.optJSONArray("ComicItemList");
        if (jsonArray != null) {
            result.comicItemList = ComicItem.parseList(jsonArray);
        }
    }

    /**
     * Builds the row values for this chapter; isColor and isSplit go in as Booleans, and
     * comicItemList and userId are not included.
     */
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("ChapterId", chapterId);
        cv.put("chapterName", chapterName);
        cv.put("bookId", bookId);
        cv.put("bookName", bookName);
        cv.put("bookType", bookType);
        cv.put("isColor", isColor);
        cv.put("isSplit", isSplit);
        cv.put("picCount", picCount);
        cv.put("picQuality", picQuality);
        cv.put("jsonPath", jsonPath);

        cv.put("IsVip", vip);
        cv.put("IsBuy", buy);
        cv.put("IsDownloaded", downloaded);
        cv.put("Price", price);
        cv.put("UpdateTime", updateTime);
        cv.put("WordsCount", wordsCount);
        cv.put("VolumeCode", volumeCode);
        cv.put("UnitId", unitId);
        cv.put("ExpiredTime", expiredTime);
        cv.put("PraiseCount", praiseCount);
        cv.put("Size", size);
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; a new field has to be added
        // at the same position in both methods.
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(bookType);
        dest.writeInt(chapterId);
        dest.writeString(chapterName);
        dest.writeValue(isColor);
        dest.writeValue(isSplit);
        dest.writeInt(picCount);
        dest.writeInt(picQuality);
        dest.writeString(jsonPath);
        // writeValue tags each value with its type, which lets the list, like the boxed Booleans
        // above, be null and lets its ComicItem elements be written as Parcelables.
        dest.writeValue(comicItemList);

        dest.writeInt(vip);
        dest.writeInt(buy);
        dest.writeInt(downloaded);
        dest.writeInt(price);
        dest.writeLong(updateTime);
        dest.writeInt(wordsCount);
        dest.writeString(volumeCode);
        dest.writeLong(unitId);
        dest.writeLong(expiredTime);
        dest.writeInt(praiseCount);
        dest.writeLong(userId);
        dest.writeFloat(size);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    public ComicChapter(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
        bookType = in.readString();
        chapterId = in.readInt();
        chapterName = in.readString();
        isColor = (Boolean) in.readValue(null);
        isSplit = (Boolean) in.readValue(null);
        picCount = in.readInt();
        picQuality = in.readInt();
        jsonPath = in.readString();
        // This class's class loader is passed so the ComicItem elements inside the list can be
        // found and recreated.
        comicItemList = (ArrayList) in.readValue(getClass().getClassLoader());

        vip = in.readInt();
        buy = in.readInt();
        downloaded = in.readInt();
        price = in.readInt();
        updateTime = in.readLong();
        wordsCount = in.readInt();
        volumeCode = in.readString();
        unitId = in.readLong();
        expiredTime = in.readLong();
        praiseCount = in.readInt();
        userId = in.readLong();
        size = in.readFloat();
    }

    public final int getPicCount() {
        return picCount;
    }

    /**
     * Returns the stored list itself, which may be null, so changes the caller makes are seen by
     * this chapter.
     */
    public final ArrayList getComicItemList() {
        return comicItemList;
    }

    public final void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }
}
