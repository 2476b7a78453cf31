/*
 * Compares volumes for BookChapterManager.sortDescending.
 */
package com.jaltelio.QDReader.comic.download;

import com.jaltelio.QDReader.model.VolumeInfo;

import java.util.Comparator;

/**
 * Orders volumes by numeric volumeCode, highest first; a non-numeric code throws
 * NumberFormatException.
 */
final class VolumeDescComparator implements Comparator
{
    VolumeDescComparator(BookChapterManager manager)
    {
    }

    public final int compare(Object o1, Object o2)
    {
        // The arguments are swapped: for o1 "3" and o2 "10" the result is 10 - 3 = 7, so 10 sorts
        // first.
        return Integer.valueOf(((VolumeInfo) o2).volumeCode).intValue() - Integer.valueOf(((VolumeInfo) o1).volumeCode).intValue();
    }
}
