/*
 * Creates ComicItem objects and typed arrays of them for Parcel reading through the ComicItem
 * Parcel constructor.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ComicItemCreator implements Parcelable.Creator {
    ComicItemCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ComicItem(parcel);
    }

    public final Object[] newArray(int i) {
        return new ComicItem[i];
    }
}
