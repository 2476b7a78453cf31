/*
 * One range found by TextPaginator.findLineSpans: a segment index plus start and end offsets, both
 * -1 until set.
 */
package com.jaltelio.QDReader.model;

public final class LineSpan {
	final TextPaginator paginator;
	public int index;
	public int startOffset;
	public int endOffset;

	public LineSpan(TextPaginator paginator) {
		this.paginator = paginator;
		this.startOffset = -1;
		this.endOffset = -1;
	}
}
