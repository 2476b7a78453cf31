/*
 * Mutable wrapper around a single chapter index number.
 */
package com.jaltelio.QDReader.model;

public final class ChapterIndex {

    public ChapterIndex() {
    }

    public int index;
}
