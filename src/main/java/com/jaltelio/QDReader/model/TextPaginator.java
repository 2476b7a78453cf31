/*
 * Holds a chapter's text as ordered segments and derives two views of it. buildPages walks the
 * segments and starts a new PageTag whenever a segment's start is 0. It joins segment texts into
 * each page label, strips the prefix once and appends content to the last label. containsOffset
 * tests an index against the page chosen by currentPage, which buildPages resets to -1.
 * findLineSpans collects LineSpan entries into matches for the segments that cover an offset,
 * measuring text in bytes.
 */
package com.jaltelio.QDReader.model;

import java.util.ArrayList;
import java.util.Vector;

public final class TextPaginator {
	public int chapterIndex;
	public String content;
	public int currentPage = -1;
	public int end;
	public Vector matches = null;
	public ArrayList pages = new ArrayList();
	public String prefix;
	public Vector segments = new Vector();
	public int start;

	/**
	 * Measures each prefix text[0..i] in bytes with the default charset (UTF-8 on Android). Index
	 * 0 of the result is the first char index whose prefix reaches minBytes. For example, "ab中"
	 * has prefix sizes 1, 2 and 5, so minBytes 3 gives index 2. A slot that is never reached stays
	 * 0.
	 */
	private static int[] findBreakIndices(String text, int minBytes, int maxBytes) {
		int[] breakIndices = new int[2];
		boolean found = false;
		for (int i = 0; i < text.length(); i++) {
			int bytesLength = text.substring(0, i + 1).getBytes().length;
			if (bytesLength >= minBytes && !found) {
				breakIndices[0] = i;
				found = true;
			}
			if (bytesLength >= maxBytes && !found) {
				breakIndices[1] = i;
				return breakIndices;
			}
		}
		return breakIndices;
	}

	/**
	 * Replaces matches on each call. A segment qualifies when offset lies within its start and
	 * end, both ends inclusive; budget starts at 10 and shrinks as spans take text.
	 */
	public final void findLineSpans(int offset) {
		this.matches = new Vector();
		int segmentCount = this.segments.size();
		int breakStart = 0;
		int budget = 10;
		for (int idx = 0; idx < segmentCount; idx++) {
			TextSegment segment = (TextSegment) this.segments.get(idx);
			if ((segment.start <= offset) && (segment.end >= offset)) {
				LineSpan span = new LineSpan(this);
				span.index = idx;
				// If the budget fits in this segment, the search stops here after this span is
				// added to matches.
				if (offset + budget <= segment.end) {
					int[] indices = findBreakIndices(segment.text, offset - segment.start, offset - segment.start + budget);
					span.endOffset = indices[1];
					span.startOffset = indices[0];
					this.matches.add(span);
					break;
				}
				// The budget overruns this segment, so the span runs to the segment's end. For
				// example, with budget 10, breakStart 3 and a text length of 8, budget becomes 10
				// - 8 + 3 = 5. offset then moves to segment.end, so the following segment that
				// starts there qualifies too.
				int[] breaks = findBreakIndices(segment.text, offset - segment.start, budget + span.startOffset);
				breakStart = breaks[0];
				span.startOffset = breakStart;
				span.endOffset = segment.text.length();
				budget = budget - span.endOffset + breakStart;
				offset = segment.end;
				this.matches.add(span);
			}
		}
	}

	/**
	 * Rebuilds pages from scratch; with no segments, pages stays empty and currentPage stays -1.
	 */
	public final void buildPages() {
		int segmentCount = this.segments.size();
		this.currentPage = -1;
		this.pages.clear();
		// Acts as a one-shot flag: the prefix is removed at most once, from the first segment or
		// from the growing label, and then cleared.
		int stripPrefix = 1;
		if ((this.prefix == null) || (this.prefix.length() <= 0))
			stripPrefix = 0;
		PageTag pageTag = null;
		String label = "";
		for (int k = 0; k < segmentCount; k++) {
			TextSegment segemnt = (TextSegment) this.segments.get(k);
			if (k == 0) {
				pageTag = new PageTag(this);
				if (stripPrefix != 0) {
					if (!segemnt.text.startsWith(this.prefix)) {
						label = segemnt.text;
					} else {
						label = segemnt.text.replace(this.prefix, "");
						stripPrefix = 0;
					}
				} else
					label = segemnt.text;
				// columnIndex holds a page's first segment index and rowIndex its last, which
				// containsOffset later compares against.
				pageTag.columnIndex = k;
			} else if (segemnt.start == 0) {
				pageTag.rowIndex = (k - 1);
				pageTag.label = label;
				this.pages.add(pageTag);
				pageTag = new PageTag(this);
				label = segemnt.text;
				pageTag.columnIndex = k;
			} else {
				label = label + segemnt.text;
				if ((stripPrefix != 0) && (label.startsWith(this.prefix))) {
					label = label.replace(this.prefix, "");
					stripPrefix = 0;
				}
			}
			// The last segment closes the final page, and content is appended only to that page's
			// label.
			if (k == segmentCount - 1) {
				pageTag.rowIndex = k;
				pageTag.label = (label + this.content);
				this.pages.add(pageTag);
			}
		}
	}

	/**
	 * Returns false while no page is chosen (-1 after buildPages) or currentPage is out of range.
	 * Both bounds are inclusive, so a page spanning segments 2 to 5 accepts 2 through 5.
	 */
	public final boolean containsOffset(int offset) {
		if ((this.currentPage < 0) || (this.currentPage >= this.pages.size()))
			return false;
		return (offset >= ((PageTag) this.pages.get(this.currentPage)).columnIndex) && (offset <= ((PageTag) this.pages.get(this.currentPage)).rowIndex);
	}

	@Override
	public final String toString() {
		// Reports the segment count, not a character length, under the "length" label.
		return "length:" + this.segments.size() + "  start:" + this.start + "  end:" + this.end;
	}
}
