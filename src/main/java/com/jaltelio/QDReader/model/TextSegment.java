/*
 * One piece of text with its start and end offsets, a weight that defaults to 1, and a line
 * spacing kept behind a getter and setter.
 */
package com.jaltelio.QDReader.model;

public final class TextSegment {
	private float lineSpacing;
	public int start;
	public int end;
	public String text;
	public int weight = 1;

	public final float getLineSpacing() {
		return this.lineSpacing;
	}

	public final void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public TextSegment() {

	}

	public TextSegment(String text, int start, int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}
}
