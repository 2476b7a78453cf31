package com.jaltelio.QDReader.model;

/**
 * Reading position and timing for one chapter, set directly by callers.
 */
public final class ChapterProgress {

    public int chapterIndex;
    public int currentPage;
    public int pageCount;
    public long lastUpdate;
    public int status;
    public long readTime;

    public ChapterProgress() {
    }
}
