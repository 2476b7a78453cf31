package com.jaltelio.QDReader.model;

/**
 * Detail text fields, all kept as strings, including updateTime.
 */
public final class BookDetail {
	public String category;
	public String introduction;
	public String language;
	public String publisher;
	public String status;
	public String tags;
	public String updateTime;
	/** A filter option's value, its "1"/"0" selected flag, and the finish/order values it sets. */
	public String value;
	public String selected;
	public String finishValue;
	public String orderValue;
}
