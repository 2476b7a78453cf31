/*
 * Holds one book result with a status code, message, raw JSON and total count.
 */
package com.jaltelio.QDReader.model;

import org.json.JSONObject;

public final class BookResponse {
	public BookEntity book;
	public int code;
	public String message;
	public JSONObject json;
	public int totalCount;
}
