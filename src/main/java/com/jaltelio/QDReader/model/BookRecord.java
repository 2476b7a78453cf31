/*
 * Public mutable holder for one book's catalogue and reading data (author, cover, chapter counts,
 * read position, flags); it has no behaviour, and every field starts at zero or null until a
 * caller fills it.
 */
package com.jaltelio.QDReader.model;

public final class BookRecord
{
    public String authorName;
    public long bookId;
    public String bookName;
    public String description;
    public String lastChapter;
    public long updateTime;
    public String coverUrl;
    public String bookStatus;
    public long scanTime;
    public String bookTitle;
    public String categoryName;
    public int chapterCount;
    public String coverPath;
    public String lastChapterName;
    public int newChapterCount;
    public int readPosition;
    public int score;
    public String summary;
    public int wordCount;
    public int enableBookUnitLease;
    public int enableBookUnitBuy;
    public String siteType;
    public int hotFlag;
    public int newFlag;
    public BookRecord()
    {
    }
}
