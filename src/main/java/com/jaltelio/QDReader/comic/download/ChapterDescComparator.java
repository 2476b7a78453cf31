/*
 * Orders comic chapters by descending chapterId; the manager passed to the constructor is ignored.
 */
package com.jaltelio.QDReader.comic.download;

import com.jaltelio.QDReader.comic.model.ComicChapter;

import java.util.Comparator;

final class ChapterDescComparator implements Comparator
{
    ChapterDescComparator(BookChapterManager manager)
    {
    }

    public final int compare(Object o1, Object o2)
    {
        ComicChapter item1 = (ComicChapter) o1;
        ComicChapter item2 = (ComicChapter) o2;
        // Ids 3 and 7 give 4, so 7 sorts first.
        return item2.chapterId - item1.chapterId;
    }
}
