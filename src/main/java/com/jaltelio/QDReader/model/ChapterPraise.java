/*
 * Public fields with no checks; the no-argument constructor leaves every number at zero until a
 * caller assigns it.
 */
package com.jaltelio.QDReader.model;

/**
 * One row of the praise table: a user's praise of one chapter, set directly by callers.
 */
public final class ChapterPraise {

    public int chapterId;
    public int status;
    public int bookId;
    public long createTime;
    public int id;
    public long userId;

    public ChapterPraise() {
    }
}
