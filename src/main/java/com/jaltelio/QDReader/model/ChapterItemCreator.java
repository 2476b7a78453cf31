/*
 * Creator behind ChapterItem.CREATOR: it builds a chapter through the Parcel constructor and
 * allocates typed ChapterItem arrays.
 */
package com.jaltelio.QDReader.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterItemCreator implements Parcelable.Creator {

	// 根据Parcel里面的数据返回一个ChapterItem
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ChapterItem(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ChapterItem[size];
	}
}
