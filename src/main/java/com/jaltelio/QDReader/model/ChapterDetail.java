/*
 * Plain holder for one chapter's download details: index, title, url, local path, size, hash and
 * progress.
 */
package com.jaltelio.QDReader.model;

public final class ChapterDetail
{

    public ChapterDetail()
    {
    }

    public String extra;
    public String hash;
    public int index;
    public String localPath;
    public int progress;
    public int size;
    public String title;
    public int type;
    public String url;
}
