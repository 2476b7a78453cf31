/*
 * Serializable record of one chapter unit (id, word count, name) that can be turned into
 * ContentValues for a database insert.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

import java.io.Serializable;

public final class ChapterUnit implements Serializable {

    public long unitId;
    public int wordsCount;
    public String unitName;

    public ChapterUnit() {
    }

    /**
     * Column keys are UnitId, WordsCount and UnitName; a null unitName is put as a null value.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("UnitId", Long.valueOf(this.unitId));
        values.put("WordsCount", Integer.valueOf(this.wordsCount));
        values.put("UnitName", this.unitName);
        return values;
    }
}
