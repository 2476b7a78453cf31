package com.jaltelio.QDReader.model;

/**
 * Plain holder that pairs a label string with a text string.
 */
public final class LabelPair {
	public String label;
	public String text;
}
