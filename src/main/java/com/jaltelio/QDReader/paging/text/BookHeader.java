/*
 * Plain mutable holder that its reader fills field by field; nothing here validates or defaults
 * values, so unset strings stay null, chapterCount stays zero and coverData stays null.
 */
package com.jaltelio.QDReader.paging.text;

/**
 * The header blocks of a UMD book as PageTextData reads them: format flag and version, title,
 * author, publishing details, chapter count and the cover image's bytes.
 */
final class BookHeader {
    byte flag;
    short version;
    String bookName;
    String author;
    String cover;
    String type;
    String position;
    String positionTwo;
    String category;
    String tag;
    int chapterCount;
    byte[] coverData;
}
