/*
 * Compares volumes for BookChapterManager.sortAscending.
 */
package com.jaltelio.QDReader.comic.download;

import com.jaltelio.QDReader.model.VolumeInfo;

import java.util.Comparator;

/**
 * Orders volumes by numeric volumeCode, lowest first; a non-numeric code throws
 * NumberFormatException.
 */
final class VolumeAscComparator implements Comparator
{
    VolumeAscComparator(BookChapterManager manager)
    {
    }

    public final int compare(Object o1, Object o2)
    {
        VolumeInfo i1 = (VolumeInfo) o1;
        VolumeInfo i2 = (VolumeInfo) o2;
        // This is numeric order, not string order: codes "3" and "10" give 3 - 10 = -7, so 3 sorts
        // first.
        return Integer.valueOf(i1.volumeCode).intValue() - Integer.valueOf(i2.volumeCode).intValue();
    }
}
