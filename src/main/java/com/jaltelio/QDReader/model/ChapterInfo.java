package com.jaltelio.QDReader.model;

/**
 * Plain data holder for one chapter or book entry; fields are set directly.
 */
public final class ChapterInfo
{
    public String content;
    public String description;
    public String updateDescription;
    public int chapterCount;
    public String cover;
    public String imagePath;
    public String label;
    public String name;
    public int sortOrder;
    public int status;
    public String summary;
    public String title;
    public String url;
    public int wordCount;

    public ChapterInfo()
    {
    }
}
