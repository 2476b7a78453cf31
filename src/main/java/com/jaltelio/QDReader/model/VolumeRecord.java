/*
 * Volume row with display settings; the constructor sets version to 1 and flags to 0 before any
 * caller fills it.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

public final class VolumeRecord {
	public long createTime;
	public int expand;
	public int flags;
	public int id;
	public String name;
	public int showOrder;
	public int chapterCount;
	public int version;

	public VolumeRecord() {
		this.version = 1;
		this.flags = 0;
	}

	/**
	 * Writes only Id, CreateTime, Name, Expand and ShowOrder, so flags, chapterCount and version
	 * are lost on a save and reload through this row.
	 */
	public final ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("Id", this.id);
		contentValues.put("CreateTime", this.createTime);
		contentValues.put("Name", this.name);
		contentValues.put("Expand", this.expand);
		contentValues.put("ShowOrder", this.showOrder);
		return contentValues;
	}
}
