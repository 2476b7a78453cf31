/*
 * Caches a chapter row's name view, stored as the row's tag.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

/** Child view holder */
final class ChildViewHolder {
	public TextView chapterNameView;

	private ChildViewHolder() {
	}

	ChildViewHolder(byte b) {
		this();
	}
}
