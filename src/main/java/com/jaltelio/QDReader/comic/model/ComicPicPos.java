/*
 * Holds one rectangular region of a comic page, given by its top, bottom, left and right edges
 * plus an id, read from JSON or a Parcel.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicPicPos implements Parcelable {
    public static final Creator CREATOR = new ComicPicPosCreator();
    private int posId;
    private int top;
    private int bottom;
    private int left;
    private int right;

    public ComicPicPos() {
    }

    /**
     * A null object leaves every field at 0.
     */
    private ComicPicPos(JSONObject jsonObject) {
        if (jsonObject != null) {
            posId = jsonObject.optInt("PosId");
            top = jsonObject.optInt("Top");
            left = jsonObject.optInt("Left");
            right = jsonObject.optInt("Right");
            bottom = jsonObject.optInt("Bottom");
        }
    }

    public final int getTop() {
        return top;
    }

    public final int getBottom() {
        return bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is posId, top, bottom, left, right, which differs from the JSON read
        // order; the Parcel constructor must follow this one.
        dest.writeInt(posId);
        dest.writeInt(top);
        dest.writeInt(bottom);
        dest.writeInt(left);
        dest.writeInt(right);
    }

    public ComicPicPos(Parcel in) {
        posId = in.readInt();
        top = in.readInt();
        bottom = in.readInt();
        left = in.readInt();
        right = in.readInt();
    }

    /**
     * Adds one region per array position, and null or non-object entries become all-zero regions,
     * so the result size always equals the array length. The array must not be null; ComicItem
     * checks it before calling.
     */
    public static ArrayList<ComicPicPos> parseList(JSONArray jsonArray) {
        ArrayList<ComicPicPos> pos = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; ++i) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ComicPicPos comicPicPos = new ComicPicPos(jsonObject);
            pos.add(comicPicPos);
        }
        return pos;
    }
}
