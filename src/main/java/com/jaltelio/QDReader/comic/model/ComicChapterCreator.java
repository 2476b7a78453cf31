/*
 * Creates ComicChapter objects and typed arrays of them for Parcel reading, by calling the
 * ComicChapter Parcel constructor.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ComicChapterCreator implements Parcelable.Creator {
    ComicChapterCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ComicChapter(parcel);
    }

    public final Object[] newArray(int i) {
        return new ComicChapter[i];
    }
}
