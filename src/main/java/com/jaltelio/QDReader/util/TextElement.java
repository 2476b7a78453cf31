/*
 * Holds one laid-out piece of an epub chapter, filled either through the full constructor or from
 * a kind given as text with every position zeroed.
 */
package com.jaltelio.QDReader.util;

/**
 * One paragraph or laid-out line of an epub chapter: kind 0 is text, 1 an image, 2 a message
 * line, 3 a blank row that continues an image. Offsets and paragraphs bound the text it covers.
 */
public final class TextElement {
	public int kind;
	public String text;
	public String imageUrl;
	public int endOffset;
	public int endParagraph;
	public int startOffset;
	public int startParagraph;
	public int pageNo;
	public int width;
	public int height;
	/**
	 * Starts at 1, so an element whose image is never sized keeps a sample size of 1.
	 */
	public int sampleSize = 1;
	public int lineCount;

	public TextElement(int kind, String text, String imageUrl, int endOffset, int endParagraph,
			int startOffset, int startParagraph, int pageNo) {
		this.kind = kind;
		this.text = text;
		this.imageUrl = imageUrl;
		this.endOffset = endOffset;
		this.endParagraph = endParagraph;
		this.startOffset = startOffset;
		this.startParagraph = startParagraph;
		this.pageNo = pageNo;
	}

	public TextElement(String kind, String text) {
		// Integer.parseInt throws NumberFormatException when kind is not a whole number, and
		// imageUrl becomes "" rather than null.
		this(Integer.parseInt(kind), text, "", 0, 0, 0, 0, 0);
	}
}
