/*
 * Serializable volume code and name; toContentValues writes both under the VolumeCode and
 * VolumeName keys.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

import java.io.Serializable;

public final class VolumeInfo implements Serializable {
	public String volumeCode;
	public String volumeName;

	public final ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("VolumeCode", this.volumeCode);
		contentValues.put("VolumeName", this.volumeName);
		return contentValues;
	}
}
