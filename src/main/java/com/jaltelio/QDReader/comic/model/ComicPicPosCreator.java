/*
 * Creates ComicPicPos objects and typed arrays of them for Parcel reading, using the ComicPicPos
 * Parcel constructor.
 */
package com.jaltelio.QDReader.comic.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ComicPicPosCreator implements Parcelable.Creator {
    ComicPicPosCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ComicPicPos(parcel);
    }

    public final Object[] newArray(int i) {
        return new ComicPicPos[i];
    }
}
