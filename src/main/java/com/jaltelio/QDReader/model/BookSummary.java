/*
 * Plain holder for a listed book's id, name, author, cover URL and rating.
 */
package com.jaltelio.QDReader.model;

public final class BookSummary {
	public String author;
	public int bookId;
	public String bookName;
	public String coverUrl;
	public double rating;
}
