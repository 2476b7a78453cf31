package com.jaltelio.QDReader.model;

/**
 * Plain book list row with counts and read position.
 */
public final class BookRecord {
	public String authorName;
	public int bookId;
	public int bookStatus;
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
}
