/*
 * Parcelable creator that rebuilds QDSlidingPaneLayout.SavedState from a parcel through its
 * byte-tagged constructor, and builds SavedState arrays of the requested size.
 */
package com.jaltelio.QDReader.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new QDSlidingPaneLayout.SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new QDSlidingPaneLayout.SavedState[i];
    }
}
