package com.jaltelio.QDReader.model;

/**
 * Plain holder for one comment: its author, text content, like count and time string.
 */
public final class CommentItem {
	public String author;
	public String content;
	public int likes;
	public String time;
}
