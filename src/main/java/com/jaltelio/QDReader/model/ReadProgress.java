/*
 * Plain holder for a chapter index and name with an offset and length.
 */
package com.jaltelio.QDReader.model;

public final class ReadProgress {
	public int chapterIndex;
	public String chapterName;
	public int length;
	public int offset;
}
