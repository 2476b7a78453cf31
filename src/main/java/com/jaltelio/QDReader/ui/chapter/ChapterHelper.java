/*
 * Keeps only the Context passed to its constructor; no method here reads it.
 */
package com.jaltelio.QDReader.ui.chapter;

import android.content.Context;

/** The book list's chapter helper; it belongs to the screen that made it. */
public final class ChapterHelper {
	private final Context context;

	public ChapterHelper(Context context) {
		this.context = context;
	}
}
