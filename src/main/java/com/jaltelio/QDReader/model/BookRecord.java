package com.jaltelio.QDReader.model;

/**
 * Plain summary of a book for listing, filled in field by field.
 */
public final class BookRecord
{
    public String authorName;
    public long bookId;
    public String bookName;
    public String description;
    public String lastChapter;
    public long updateTime;
    public String coverUrl;
    public BookRecord()
    {
    }
}
