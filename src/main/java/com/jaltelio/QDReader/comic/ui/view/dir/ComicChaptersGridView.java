/*
 * Measures the grid with an AT_MOST height as large as a MeasureSpec can carry, so GridView
 * reports the full height of all its rows; the width spec passes through unchanged.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of chapter cells inside a row of the directory list: it takes the full height of its
 * cells instead of scrolling on its own.
 */
public class ComicChaptersGridView extends GridView {

	public ComicChaptersGridView(Context context) {
		super(context);
	}

	public ComicChaptersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two bits
		// hold the mode. Under AT_MOST with this size, GridView adds up every row's height instead
		// of clipping to the parent.
		int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expanded);
	}
}
