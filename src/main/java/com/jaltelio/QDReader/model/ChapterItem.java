/*
 * Chapter model that is stored in the chapter table and passed between components as a Parcelable.
 * toContentValues and writeToParcel cover the same eleven fields. The Parcel constructor reads
 * them back in the order writeToParcel writes them, and CREATOR hands each parcel to that
 * constructor through ChapterItemCreator.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable chapter. Only the fields written in writeToParcel survive a parcel round trip;
 * praise, bookId, userId and others come back as defaults.
 */
public class ChapterItem implements Parcelable {
	
	/**
	 * Android looks up this field by the name CREATOR when unparceling; without it a ChapterItem
	 * cannot be read back from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ChapterItemCreator();
	
	public String chapterName;
	public int chapterId;
	public int bookId;
	public int isVip;
	public int price;
	public ChapterPraise praise;
	public int wordsCount;
	public int isDownloaded;
	public long updateTime;
	public long unitId;
	public long userId;
	public String volumeCode;
	public int praiseCount;
	public long expiredTime;
	
	/**
	 * Keys must match the chapter table columns. bookId, userId and praise are not stored.
	 */
	public final ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("ChapterId", Integer.valueOf(this.chapterId));
		contentValues.put("ChapterName", this.chapterName);
		contentValues.put("IsVip", Integer.valueOf(this.isVip));
		contentValues.put("IsDownloaded", Integer.valueOf(this.isDownloaded));
		contentValues.put("Price", Integer.valueOf(this.price));
		contentValues.put("UpdateTime", Long.valueOf(this.updateTime));
		contentValues.put("WordsCount", Integer.valueOf(this.wordsCount));
		contentValues.put("VolumeCode", this.volumeCode);
		contentValues.put("UnitId", Long.valueOf(this.unitId));
		contentValues.put("ExpiredTime", Long.valueOf(this.expiredTime));
		contentValues.put("PraiseCount", Integer.valueOf(this.praiseCount));
		return contentValues;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A Parcel holds values without names, so this order must match the reads in the Parcel
		// constructor exactly; moving one line shifts every later value into the wrong field.
		parcel.writeInt(this.chapterId);
		parcel.writeString(this.chapterName);
		parcel.writeInt(this.isVip);
		parcel.writeInt(this.isDownloaded);
		parcel.writeInt(this.price);
		parcel.writeLong(this.updateTime);
		parcel.writeInt(this.wordsCount);
		parcel.writeString(this.volumeCode);
		parcel.writeLong(this.unitId);
		parcel.writeLong(this.expiredTime);
		parcel.writeInt(this.praiseCount);
	}
	
	/**
	 * Leaves every field at its default: numbers are 0, and strings and praise are null.
	 */
	public ChapterItem() {
	}
	
	public ChapterItem(Parcel parcel) {
		this.chapterId = parcel.readInt();
		this.chapterName = parcel.readString();
		this.isVip = parcel.readInt();
		this.isDownloaded = parcel.readInt();
		this.price = parcel.readInt();
		this.updateTime = parcel.readLong();
		this.wordsCount = parcel.readInt();
		this.volumeCode = parcel.readString();
		this.unitId = parcel.readLong();
		this.expiredTime = parcel.readLong();
		this.praiseCount = parcel.readInt();
	}
}
