/*
 * Parses comic page entries from a JSON array and carries them through Parcels. parseList builds
 * one ComicItem per array entry and gives each its array position as index; each item then parses
 * its own PosList into ComicPicPos regions. Display width and height are not read from JSON: they
 * stay 0 until set, and a Parcel keeps them.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One comic page: its picture name and file extension, its source size, the regions in posList,
 * and the display width and height the caller sets.
 */
public class ComicItem implements Parcelable {
    public static final Creator CREATOR = new ComicItemCreator();

    private int index;
    private int displayHeight;
    private int displayWidth;

    private String picName;
    private String picExt;

    private String picInfo;
    private int readerOrder;

    private int sourceHeight;
    private int sourceWidth;
    private ArrayList posList;

    public ComicItem() {
    }

    /**
     * Private, so items from JSON come only through parseList. A null object returns before index
     * is set, so a non-object entry yields an item with index 0, null strings and a null posList;
     * for example entries [obj, "x", obj] give indexes 0, 0 and 2.
     */
    private ComicItem(int index, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.index = index;
        picName = jsonObject.optString("PicName");
        picExt = jsonObject.optString("PicExt");
        picInfo = jsonObject.optString("PicInfo");
        readerOrder = jsonObject.optInt("ReaderOrder");
        sourceWidth = jsonObject.optInt("SourceWidth");
        sourceHeight = jsonObject.optInt("SourceHeight");
        JSONArray jsonArray = jsonObject.optJSONArray("PosList");
        if (jsonArray != null) {
            posList = ComicPicPos.parseList(jsonArray);
        } else {
            // An object without PosList gets an empty list rather than null.
            posList = new ArrayList();
        }
    }

    public final String getPicName() {
        return picName;
    }

    public final int getSourceWidth() {
        return sourceWidth;
    }

    public final int getSourceHeight() {
        return sourceHeight;
    }

    public final String getPicExt() {
        return picExt;
    }

    public final ArrayList getPosList() {
        return posList;
    }

    public final int getDisplayWidth() {
        return displayWidth;
    }

    public final void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public final int getDisplayHeight() {
        return displayHeight;
    }

    public final void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(picName);
        dest.writeString(picExt);
        dest.writeString(picInfo);
        dest.writeInt(readerOrder);
        dest.writeInt(sourceWidth);
        dest.writeInt(sourceHeight);

        // The display size sits between the source size and posList in the stream; the Parcel
        // constructor reads them in this same order.
        dest.writeInt(displayWidth);
        dest.writeInt(displayHeight);

        dest.writeValue(posList);
    }

    public ComicItem(Parcel in) {
        index = in.readInt();
        picName = in.readString();
        picExt = in.readString();
        picInfo = in.readString();
        readerOrder = in.readInt();
        sourceWidth = in.readInt();
        sourceHeight = in.readInt();
        displayWidth = in.readInt();
        displayHeight = in.readInt();

        // ComicItem's class loader lets the ComicPicPos elements in the list be recreated.
        posList = (ArrayList) in.readValue(getClass().getClassLoader());
    }

    /**
     * Adds one item per array position, even for null or non-object entries, so the list size
     * always equals jsonArray.length(). The array must not be null; ComicChapter checks it before
     * both of its calls.
     */
    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList r = new ArrayList();
        int size = jsonArray.length();
        for (int i = 0; i < size; ++i) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            ComicItem pic = new ComicItem(i, itemJson);
            r.add(pic);
        }
        return r;
    }
}
