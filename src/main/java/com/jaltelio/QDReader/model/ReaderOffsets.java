/*
 * Plain holder for three int offsets: start, end and an anchor.
 */
package com.jaltelio.QDReader.model;

public final class ReaderOffsets {
	public int anchorOffset;
	public int endOffset;
	public int startOffset;
}
